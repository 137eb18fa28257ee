/*
 * Sends a JSON string as the body of a POST and passes the outcome to a callback. openConnection
 * prepares a connection with 5-second connect and read timeouts and a JSON Content-Type header;
 * postJson then connects, writes the body and reads the reply. A 200 reply's body goes to
 * callback.d. Any other status, or any throwable raised on the way, goes to callback.a wrapped in
 * an a_2.
 */
package com.kwai.monitor.c;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpPoster {
    private static final String TAG = HttpPoster.class.getSimpleName();

    public void postJson(final String url, final String json, final c callback) {

        HttpURLConnection conn = null;
        BufferedWriter bufferedWriter = null;
        BufferedReader reader = null;
        try {
            // openConnection sets output, method and headers before connect() is called, because
            // an HttpURLConnection rejects those changes once it is connected.
            conn = openConnection(url, "POST");
            conn.connect();
            bufferedWriter = new BufferedWriter(
                    new OutputStreamWriter(conn.getOutputStream()));
            bufferedWriter.write(json);
            bufferedWriter.flush();

            // Reading the status code sends the request, so the body must already be written and
            // flushed by this point.
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 获取响应内容
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while (true) {
                    line = reader.readLine();

                    // Lines are appended without separators, so line breaks in the reply are
                    // dropped: a body with the two lines a and b arrives as ab.
                    if (line == null) break;

                    response.append(line);
                }
                callback.d(response.toString());
            } else {
                com.kwai.monitor.d.b.c(TAG, "response code error:" + conn.getResponseCode());
                // A non-200 status such as 404 becomes a_2(404, the response message).
                callback.a(new com.kwai.monitor.b.a_2(conn.getResponseCode(), conn.getResponseMessage()));
            }
        } catch (final Throwable e) {
            com.kwai.monitor.d.b.c(TAG, "postRequestByJson error:" + e.getMessage());
            // Failures that have no HTTP status, such as a timeout or an unreachable host, use -1
            // as the code.
            callback.a(new com.kwai.monitor.b.a_2(-1, e.getMessage()));
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private HttpURLConnection openConnection(String httpUrl, String method) throws Exception {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(httpUrl).openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod(method);
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
        } catch (Exception e) {
            com.kwai.monitor.d.b.c(TAG, "getHttpURLConnection error:" + e.getMessage());
            e.printStackTrace();
            // Rethrown so that postJson's catch reports the failure to the callback with code -1.
            throw e;
        }

        return conn;
    }
}
