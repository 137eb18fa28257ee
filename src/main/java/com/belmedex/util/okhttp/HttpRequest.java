/*
 * Holds the OkHttpClient that HPublicProxy posts with and builds the form bodies that the hywl and
 * lianyun HttpRequest classes also send.
 */
package com.belmedex.util.okhttp;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpRequest {
    public static OkHttpClient okHttpClient = new OkHttpClient();
    public static Request.Builder requestBuilder = new Request.Builder();

    /**
     * Form body of the map's entries; a null value is sent as "".
     */
    public static RequestBody getBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Fields keep the map's iteration order, and FormBody URL-encodes each name and value.
            builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.build();
    }
}
