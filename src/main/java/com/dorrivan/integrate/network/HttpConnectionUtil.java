/*
 * Runs HTTP GET or POST requests on a new thread and hands the result to a callback. asyncConnect
 * starts a thread that calls contect, then complete sends a null result to onFault and any text to
 * onComplete along with the caller's custom object, both on that worker thread. contect sends
 * params as a UTF-8 form body only for POST, reads the body on HTTP 200 and returns null on any
 * other status or exception. With reportLog set, the URL, params and response also go to
 * LogUtil.reportLog.
 */
package com.dorrivan.integrate.network;

import com.dorrivan.integrate.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * http请求工具类
 */
public class HttpConnectionUtil {
	/**
	 * Both timeouts are in milliseconds, i.e. 30 seconds each.
	 */
	public static final int CONN_TIMEOUT = 30000;// 连接超时时间
	public static final int READ_TIMEOUT = 30000;

	public enum HttpMethod {
		GET, POST
	}

	public interface HttpConnectionCallback {
		public void onComplete(String response, Object custom);

		public void onFault();
	}

	/**
	 * Same as the overload below with reportLog always true.
	 */
	public static void asyncConnect(final String url, final Map<String, Object> params, final HttpMethod method, final Object custom, final HttpConnectionCallback callback) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				complete(callback, contect(url, params, method, true), custom);
			}
		};
		new Thread(runnable).start();
	}
	
	public static void asyncConnect(final String url, final Map<String, Object> params, final HttpMethod method, final Object custom, final HttpConnectionCallback callback,final boolean reportLog) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				complete(callback, contect(url, params, method, reportLog), custom);
			}
		};
		new Thread(runnable).start();
	}

	/**
	 * A failed request (null) goes to onFault, a reply to onComplete.
	 */
	private static void complete(HttpConnectionCallback callback, String response, Object custom) {
		if (response == null) {
			callback.onFault();
		} else {
			callback.onComplete(response, custom);
		}
	}

	private static String contect(String host, Map<String, Object> params, HttpMethod method,boolean reportLog) {
		LogUtil.i("http request:"+host);
		if (reportLog) LogUtil.reportLog(host);
		HttpURLConnection conn = null;
		// Ends as the body text on HTTP 200, or null on another status or any exception.
		String httpResp = "";
		try {
			URL url = new URL(host);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(CONN_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);

			// For GET nothing is written, so params are ignored and any query must already be in
			// host.
			if (method.equals(HttpMethod.POST)) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				// Chunk length 0 selects the default chunk size, so the body is streamed without a
				// Content-Length header.
				conn.setChunkedStreamingMode(0);
				OutputStream out = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
				writer.write(buildParams(params, reportLog));
				writer.flush();
				writer.close();
				out.close();
			}
			// Sends the request if it has not been sent yet and waits for the status line.
			int resultCode = conn.getResponseCode();
			if (resultCode == HttpURLConnection.HTTP_OK) {
				InputStream in = new BufferedInputStream(conn.getInputStream());
				// No charset is given, so the reply is decoded with the platform default.
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				StringBuffer sb = new StringBuffer();
				String line = null;
				while ((line = reader.readLine()) != null) {
					// Every line gets "\n" appended, so a non-empty reply ends with a newline and
					// an empty body gives "".
					sb = sb.append(line).append("\n");
				}
				httpResp = sb.toString();
			} else {
				LogUtil.e("http error: " + resultCode + " " + conn.getResponseMessage());
				httpResp = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			httpResp = null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		LogUtil.i("http response="+httpResp);
		if (reportLog) LogUtil.reportLog(httpResp);
		return httpResp;
	}

	/**
	 * Builds "key=value" pairs joined by "&" in the map's iteration order, skipping null values;
	 * e.g. {a=1, b=null, c="x y"} gives "a=1&c=x+y". Keys are not encoded.
	 */
	private static String buildParams(Map<String, Object> params,boolean reportLog) throws UnsupportedEncodingException {
		String urlOrParams = "";
		// A null or empty map yields an empty body.
		if (params == null || params.size() == 0) {
			LogUtil.e("buildUrlOrParams params is empty");
			urlOrParams = "";
		} else {
			StringBuilder sb = new StringBuilder();
			Set<String> set = params.keySet();
			Iterator<String> iter = set.iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				if (params.get(key) == null) continue;
				String value = String.valueOf(params.get(key));
				sb.append(key).append("=").append(URLEncoder.encode(value, "UTF-8")).append("&");// 值按 UTF-8 表单编码
			}
			// 去掉末尾的 "&"，所有值都为 null 时结果为空串
			urlOrParams = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
			LogUtil.i("http params:"+urlOrParams);
			if (reportLog) LogUtil.reportLog(urlOrParams);
		}
		return urlOrParams;
	}
}
