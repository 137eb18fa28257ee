/*
 * Parses a server reply with Gson into code, message and data, keeping data as a raw JsonElement.
 */
package com.belmedex.util.okhttp;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * A server reply: {"code":0,"message":"...","data":{...}}.
 */
public class HttpReturnData {
    /**
     * Gson keeps these defaults when the reply lacks the field, so a missing code reads as -1.
     */
    public int code = -1;
    public String message = "";
    public JsonElement data;

    public static HttpReturnData buildData(String json) {
        // Gson returns null for a null or empty string, so callers must check the result.
        return new Gson().fromJson(json, HttpReturnData.class);
    }

    /**
     * The data object as JSON text.
     */
    public String getData(HttpReturnData retData) {
        // Reads the argument rather than this object; missing data gives "{}".
        return retData.data == null ? "{}" : retData.data.toString();
    }
}
