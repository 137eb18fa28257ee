package com.belmedex.lianyun.util.okhttp;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpRequest {
    public static OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * Posts the params as a form with the given headers; the reply goes to callback, off the main
     * thread. A null value is sent as "".
     */
    public static void post(String url, Map<String, String> headers, Map<String, String> params, Callback callback) {
        Request.Builder builder = new Request.Builder().url(url).post(com.belmedex.util.okhttp.HttpRequest.getBody(params));
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        okHttpClient.newCall(builder.build()).enqueue(callback);
    }
}
