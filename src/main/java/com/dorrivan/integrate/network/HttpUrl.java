package com.dorrivan.integrate.network;

import android.text.TextUtils;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.util.LogUtil;

/**
 * Lazily created singleton holding a URL that falls back to the SDK's "logUrl" parameter while
 * unset or empty.
 */
public class HttpUrl {
	private static HttpUrl instance;
	private String url;
	
	private HttpUrl() {
		
	}

	public static synchronized HttpUrl getInstance() {
		if (instance == null) {
			instance = new HttpUrl();
		}
		return instance;
	}
	
	public String getUrl() {
		if (TextUtils.isEmpty(url)) {
			return SDKDYB.getInstance().getSDKParams().getValue("logUrl");
		}
		return url;
	}

	public void setUrl(String url) {
		LogUtil.d("setUrl="+url);
		// null is stored as "", so getUrl falls back as well.
		this.url = url == null ? "" : url;
	}

}
