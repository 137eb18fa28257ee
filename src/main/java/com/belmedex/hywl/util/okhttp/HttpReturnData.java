package com.belmedex.hywl.util.okhttp;

/**
 * A server reply read with Gson: {"code":0,"message":"..."}.
 */
public class HttpReturnData {
    public int code = -1;
    public String message = "";
}
