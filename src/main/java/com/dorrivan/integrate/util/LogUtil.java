/*
 * Logging helpers for the SDK, plus remote log reporting. The five level methods write to logcat
 * under DYB_SDK only when SDKDYB has SDK params whose isDebug value parses as true. toast shows a
 * short message on the activity's UI thread. reportLog checks the reportLog flag in the component
 * config and then calls report. report builds a signed form of app, channel, device and content
 * fields, posts it asynchronously to the server's api/reportLog path and only logs the outcome.
 */
package com.dorrivan.integrate.util;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.helper.UploadServer;
import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.network.HttpUrl;

import java.util.HashMap;

public class LogUtil {
	private static final String tag = "DYB_SDK";

	public static void d(String msg) {
		// Boolean.parseBoolean accepts only "true", ignoring case; null or any other text, such as
		// "1", keeps logging off.
		String isDebug = SDKDYB.getInstance().getSDKParams() != null ? SDKDYB.getInstance().getSDKParams().getValue("isDebug") : null;
		if (SDKDYB.getInstance().getSDKParams() != null && Boolean.parseBoolean(isDebug)) {
			Log.d(tag, msg);
		}
	}

	public static void e(String msg) {
		if (SDKDYB.getInstance().getSDKParams() != null && Boolean.parseBoolean(SDKDYB.getInstance().getSDKParams().getValue("isDebug"))) {
			Log.e(tag, msg);
		}
	}

	public static void i(String msg) {
		if (SDKDYB.getInstance().getSDKParams() != null && Boolean.parseBoolean(SDKDYB.getInstance().getSDKParams().getValue("isDebug"))) {
			Log.i(tag, msg);
		}
	}

	public static void w(String msg) {
		if (SDKDYB.getInstance().getSDKParams() != null && Boolean.parseBoolean(SDKDYB.getInstance().getSDKParams().getValue("isDebug"))) {
			Log.w(tag, msg);
		}
	}

	public static void v(String msg) {
		if (SDKDYB.getInstance().getSDKParams() != null && Boolean.parseBoolean(SDKDYB.getInstance().getSDKParams().getValue("isDebug"))) {
			Log.v(tag, msg);
		}
	}

	public static void toast(final Activity activity, final String msg) {
		// runOnUiThread lets a background thread show a toast; on the UI thread it runs at once.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 发布日志到后台接口
	 *
	 * @param log
	 */
	public static void reportLog(String log) {
		if (Boolean.parseBoolean(ComponentFactory.getInstance().getSDKConfigData(SDKDYB.getInstance().getContext()).getValue("reportLog"))) {
			LogUtil.report(log);
		}
	}

	public static void report(String log) {

		// Without a context none of the fields can be gathered, so the report is dropped with an
		// error log.
		if (SDKDYB.getInstance().getContext() == null) {
			Log.e(tag, "SDKDYB getContext=null");
			return;
		}
		SDKConfigData params = SDKDYB.getInstance().getSDKParams();
		String logUrl = HttpUrl.getInstance().getUrl();
		String logKey = params.getValue("logKey");
		String sdkVersion = params.getValue("sdkVersion");
		String advChannel = params.getValue("advChannel");
		// The path is joined directly onto HttpUrl's base without adding a separator.
		logUrl = logUrl + "api/reportLog";
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("appKey", logKey);
		map.put("advChannel", advChannel);
		map.put("advSubChannel", UploadServer.getSubChannel(SDKDYB.getInstance().getContext()));
		map.put("sdkVersion", sdkVersion);
		map.put("package_name", SDKDYB.getInstance().getContext().getPackageName());
		map.put("device", DeviceUtil.getDeviceId(SDKDYB.getInstance().getContext()));
		map.put("submit_type", "EVENT");
		map.put("content", log);
		String gameVersion = DeviceUtil.getVersion(SDKDYB.getInstance().getContext());
		// The sign is the MD5, through CryptogramUtil, of the app version, channel and log key
		// joined with no separator; version 1.0, channel 7 and key k give the MD5 of "1.07k".
		map.put("sign", CryptogramUtil.encryptMD5(gameVersion + advChannel + logKey));
		// A failed report is only logged and never retried; the null and false arguments go to
		// asyncConnect as they are.
		HttpConnectionUtil.asyncConnect(logUrl, map, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
			@Override
			public void onFault() {
				Log.e(tag, "report log failed");
			}

			@Override
			public void onComplete(String response, final Object custom) {
				Log.i(tag, "report log=" + response);
			}
		}, false);

	}
}
