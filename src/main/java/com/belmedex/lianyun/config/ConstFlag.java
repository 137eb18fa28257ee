package com.belmedex.lianyun.config;

public class ConstFlag {
    public static boolean isDebugLog = true;

    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
    /**
     * Replaces the protocol of every request URL; initSDK switches it to https when asked.
     */
    public static String localProtocol = HTTP;
}
