/*
 * Wraps HttpURLConnection for the SDK's network calls: a GET, a form-encoded POST and a raw byte
 * download, plus helpers that build query strings and MD5-sign parameter values. get and
 * postUrlencoded share the static lastUrl and lastTime fields. When a request repeats the last key
 * within TIME_INTERVAL, they return a status-401 JSON and make no request. On a 200 they return
 * the body text. On any other code or an exception they return a JSON with status and info instead
 * of throwing.
 */
package com.dorrivan.gamecenter.sdk.net;

import android.text.TextUtils;

import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.utils.DataUtil;
import com.dorrivan.gamecenter.sdk.utils.DybAdUtils;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Http {
    /**
     * Used for both the connect and read timeouts, which HttpURLConnection takes in milliseconds,
     * so each is 10 seconds.
     */
    private static final int TIMEOUT = 10000;
    /**
     * Compared against differences of DybAdUtils.getTime() values parsed as int, so it is in
     * whatever unit getTime returns.
     */
    private static final int TIME_INTERVAL = 60;
    /**
     * Key of the last finished request: get stores the URL, and postUrlencoded stores the URL
     * after a 200 and the URL plus body after a failure.
     */
    private static String lastUrl = "";
    /**
     * Starting at zero lets the first call pass the throttle whenever the current time is at least
     * TIME_INTERVAL.
     */
    private static int lastTime = 0;

    /**
     * 发起一个HttpGet请求获取返回数据
     *
     * @param urlPath 指定的URL路径
     * @return 返回Response数据
     */
    public static String get(String urlPath) {
        LogUtil.i("http get= " + urlPath);
        HttpURLConnection connection = null;
        int httpCode = 0;
        String httpResp = "";
        try {
            String testUrl = DybCommonInfo.getCommonInfo().getTestUrl();
            // All three must hold to throttle: under 60 since lastTime, the same URL as last time,
            // and no test URL configured. Example: lastTime 1000, now 1030, same URL gives 30 <
            // 60, so the 401 reply is returned without connecting.
            if (Integer.parseInt(DybAdUtils.getTime()) - lastTime < TIME_INTERVAL && TextUtils.equals(lastUrl, urlPath) && TextUtils.isEmpty(testUrl)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status", 401);
                // The message is a string resource looked up by name, so DybSdkMatrix's activity
                // must already be set.
                jsonObject.put("info", DybSdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("operation_too_often")));
                String response = jsonObject.toString();
                LogUtil.e("http get err:" + response);
                return response;
            }
            //新建一个URL对象
            URL url = new URL(urlPath);
            //打开一个HttpURLConnection连接
            connection = (HttpURLConnection) url.openConnection();
            //设置连接主机超时时间
            connection.setConnectTimeout(TIMEOUT);
            //设置从主机读取数据超时
            connection.setReadTimeout(TIMEOUT);
            //得到响应的状态码
            int responseCode = connection.getResponseCode();
            //判断返回状态是否为200
            if (responseCode == HttpURLConnection.HTTP_OK) {
                //得到输入流
                InputStream in = new BufferedInputStream(connection.getInputStream());
                // No charset is given, so the platform default is used, which on Android is UTF-8.
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuffer response = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line terminators, so every line gets "\n" re-appended; a
                    // non-empty body always ends with a newline, and CRLF becomes LF.
                    response = response.append(line).append("\n");
                }
                LogUtil.i("http get response= " + response);
                // The throttle state is updated here only after a 200.
                lastUrl = urlPath;
                lastTime = Integer.parseInt(DybAdUtils.getTime());
                return response.toString();
            }
            // Reached only for non-200 codes; the code and its reason phrase become the error
            // JSON.
            httpCode = responseCode;
            httpResp = connection.getResponseMessage();
        } catch (Exception e) {
            e.printStackTrace();
            // httpCode stays 0 here, so callers see status 0 with the exception text; a null
            // message makes JSONObject.put drop the info key.
            httpResp = e.getMessage();
        } finally {
            // The finally also runs for the early returns; the throttle path never opened a
            // connection, so connection is null there.
            if (connection != null) {
                //断开连接
                connection.disconnect();
            }
        }
        // Same shape as the throttle reply, so callers parse one format for every failure.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", httpCode);
            jsonObject.put("info", httpResp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Failures also record the URL and time, so retrying the same URL within the window gets
        // the 401 reply.
        lastUrl = urlPath;
        lastTime = Integer.parseInt(DybAdUtils.getTime());

        String response = jsonObject.toString();
        LogUtil.e("http get err= " + response);
        return response;
    }

    /**
     * @param url 指定的URL路径
     * @return byte[]
     */
    public static byte[] download(String url) {
        HttpURLConnection connection = null;
        byte[] b = null;
        try {
            //新建一个URL对象
            URL uUrl = new URL(url);
            //打开一个HttpURLConnection连接
            connection = (HttpURLConnection) uUrl.openConnection();
            //设置连接主机超时时间
            connection.setConnectTimeout(TIMEOUT);
            //设置从主机读取数据超时
            connection.setReadTimeout(TIMEOUT);
            //得到响应的状态码
            int responseCode = connection.getResponseCode();
            //判断返回状态是否为200
            if (responseCode != HttpURLConnection.HTTP_OK) {
                // A non-200 code gives null, exactly like an exception, so callers cannot tell the
                // two apart.
                return null;
            }

            //得到输入流
            InputStream in = new BufferedInputStream(connection.getInputStream());

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 1 KB chunks, so the whole body is held in memory.
            byte[] temp = new byte[1024];
            int size;
            while ((size = in.read(temp)) != -1) {
                out.write(temp, 0, size);
            }
            out.close();
            in.close();
            // b is assigned only after the full stream is read, so a failure mid-read returns
            // null.
            b = out.toByteArray();
            LogUtil.i("http download file success! url=" + url);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                //断开连接
                connection.disconnect();
            }
        }
        return b;
    }

    /***
     * 发起一个HttpPost请求获取返回数据
     * @param urlPath 指定的URL路径
     * @param data 待提交的数据
     * @return 返回Response数据
     */
    public static String postUrlencoded(String urlPath, String data) {
        LogUtil.i("http post,url= " + urlPath);
        LogUtil.i("body= " + data);
        HttpURLConnection connection = null;
        int httpCode = 0;
        String httpResp = "";
        try {
            // The key here is the URL plus the body, so the same endpoint with different data
            // passes; unlike get, a test URL does not lift the throttle.
            if (Integer.parseInt(DybAdUtils.getTime()) - lastTime < TIME_INTERVAL && TextUtils.equals(lastUrl, urlPath + data)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status", 401);
                jsonObject.put("info", DybSdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("operation_too_often")));
                String response = jsonObject.toString();
                LogUtil.e("http post err:" + response);
                return response;
            }
            //新建一个URL对象
            URL url = new URL(urlPath);
            //打开一个HttpURLConnection连接
            connection = (HttpURLConnection) url.openConnection();
            //设置请求方式
            connection.setRequestMethod("POST");
            //设置是否向HttpURLConnection输出
            connection.setDoOutput(true);
            //设置提交的数据编码
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // A chunk length of 0 makes HttpURLConnection use its default chunk size, so the body
            // streams with no Content-Length header.
            connection.setChunkedStreamingMode(0);
            //设置连接主机超时时间
            connection.setConnectTimeout(TIMEOUT);
            //设置从主机读取数据超时
            connection.setReadTimeout(TIMEOUT);
            OutputStream out = connection.getOutputStream();
            // data is written verbatim as UTF-8, so the caller must already have form-encoded it,
            // for example with buildUrlOrParams and an empty urlPath.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
            writer.write(data);
            writer.flush();
            // The body must be complete before getResponseCode, which sends the request and waits
            // for the reply.
            writer.close();
            out.close();
            //得到响应的状态码
            int responseCode = connection.getResponseCode();
            //判断返回状态是否为200
            if (responseCode == HttpURLConnection.HTTP_OK) {
                //得到输入流
                InputStream in = new BufferedInputStream(connection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuffer response = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    response = response.append(line).append("\n");
                }
                LogUtil.i("http post response = " + response);
                lastUrl = urlPath;
                lastTime = Integer.parseInt(DybAdUtils.getTime());
                return response.toString();
            }
            httpCode = responseCode;
            httpResp = connection.getResponseMessage();
        } catch (Exception e) {
            e.printStackTrace();
            httpResp = e.getMessage();
        } finally {
            if (connection != null) {
                //断开连接
                connection.disconnect();
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", httpCode);
            jsonObject.put("info", httpResp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On failure the recorded key is the URL plus the body, the same form the throttle check
        // above compares against.
        lastUrl = urlPath + data;
        lastTime = Integer.parseInt(DybAdUtils.getTime());

        String response = jsonObject.toString();
        LogUtil.e("http post err=" + response);
        return response;
    }

    /**
     * 组装url或param
     *
     * @param urlPath url头，为空时只返回参数串
     * @param args    参数
     * @return url或param
     */
    public static String buildUrlOrParams(String urlPath, Map<String, Object> args) {
        // A null URL, or a null or empty map, gives "". An empty non-null urlPath returns just the
        // parameter string.
        if (urlPath == null || args == null || args.size() == 0) {
            return "";
        }
        StringBuilder params = new StringBuilder();
        Set<String> keys = args.keySet();

        for (String key : keys) {
            // A null value becomes the text "null" before DataUtil.StringFilter runs; values are
            // not URL-encoded otherwise.
            String value = DataUtil.StringFilter(String.valueOf(args.get(key)));
            // Only when a URL prefix is given is an empty raw value replaced by the encoded
            // filtered form.
            if (!TextUtils.isEmpty(urlPath)) {
                String v = String.valueOf(args.get(key));
                if (TextUtils.isEmpty(v)) {
                    try {
                        value = URLEncoder.encode(DataUtil.StringFilter(""), "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Pairs come out in the map's key iteration order, so a LinkedHashMap gives a stable
            // order.
            params = params.append(key).append("=").append(value).append("&");
        }
        // Drops the trailing "&"; the size check above guarantees at least one pair.
        String tmpParams = params.substring(0, params.length() - 1);
        if (urlPath.length() == 0) {
            return tmpParams;
        }
        String connectKey = "?";
        if (urlPath.endsWith("?")) {
            connectKey = "";
        }
        return urlPath + connectKey + tmpParams;
    }

    /**
     * 对参数进行签名
     */
    public static String signParams(Map<String, Object> mapParams) {
        // The secret is the app key held in DybCommonInfo.
        return sign(mapParams, DybCommonInfo.getCommonInfo().getAppKey());
    }

    /**
     * 对参数进行签名
     */
    public static String signParams(Map<String, Object> mapParams, String key) {
        return sign(mapParams, key);
    }

    /**
     * Keys themselves are not signed and no separator is used, so the signature depends on
     * iteration order. Example, if the filter leaves values unchanged: {a:1,b:2} with key "K"
     * hashes "12K".
     */
    private static String sign(Map<String, Object> mapParams, String key) {
        // 按Map迭代顺序拼接参数值，末尾追加key后取MD5
        StringBuilder params = new StringBuilder();
        Set<String> keys = mapParams.keySet();
        for (String str : keys) {
            String value = DataUtil.StringFilter(String.valueOf(mapParams.get(str)));
            params.append(value);
        }
        // A null key is appended as the text "null" by string concatenation.
        String keySort = params.toString() + key;
        return DybAdUtils.encodeByMD5(keySort);
    }
}
