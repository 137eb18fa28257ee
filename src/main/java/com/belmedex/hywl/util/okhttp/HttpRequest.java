/*
 * Sends Huoyan-side form posts without waiting for the answer. It builds the body with the shared
 * getBody, adds the headers, and enqueues on this class's own client. The reply is only logged,
 * and the Call is returned so a caller can cancel it.
 */
package com.belmedex.hywl.util.okhttp;

import com.belmedex.hywl.HuoyanDebugLOG;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequest {
    public static OkHttpClient okHttpClient = new OkHttpClient();
    public static Request.Builder requestBuilder = new Request.Builder();

    /**
     * Posts the params as a form with the given headers; the reply is only logged.
     */
    public static Call post(String url, Map<String, String> headers, Map<String, String> params) {
        // getBody comes from com.belmedex.util.okhttp.HttpRequest, so null parameter values are
        // sent as empty strings.
        Request.Builder builder = new Request.Builder().url(url).post(com.belmedex.util.okhttp.HttpRequest.getBody(params));
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // header() replaces an earlier value of the same name, and a null value is sent as "";
            // headers must not be null.
            builder.header(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Call call = okHttpClient.newCall(builder.build());
        // The callback runs on OkHttp's worker thread, and nothing from it reaches the caller.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HuoyanDebugLOG.i("post fail " + url + ", " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory before it is logged.
                HuoyanDebugLOG.i("post " + url + ", res " + response.body().string());
            }
        });
        return call;
    }
}
