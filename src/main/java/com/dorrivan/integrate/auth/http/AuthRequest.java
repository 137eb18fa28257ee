/*
 * Posts signed requests to the server's antiIndulgence endpoints: identity verification, fetching
 * a login-time result, reporting online minutes and changing the user type. Each method reads the
 * logKey config value as appKey and collects parameters in a TreeMap, which keeps them in key
 * order. It passes that map to SignUtil.getSignData and only afterwards adds the sign entry, so
 * the signature never covers itself. HttpConnectionUtil.asyncConnect sends the map as a POST, and
 * the reply is parsed into HttpResult, where code "200" counts as success. Outcomes reach the
 * caller through AuthRequestListener, except in submitOnline, which only logs.
 */
package com.dorrivan.integrate.auth.http;

import android.text.TextUtils;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.auth.SignUtil;
import com.dorrivan.integrate.auth.UserAuthManage;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.network.HttpUrl;
import com.dorrivan.integrate.util.DeviceUtil;
import com.dorrivan.integrate.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.TreeMap;

public class AuthRequest {
	/**
	 * Checks input in a fixed order: name, then ID number presence, then SignUtil.isIDNumber. It
	 * reports the first problem through onFailed without sending anything, and a null listener
	 * makes the call do nothing. Unlike the other requests, a signing exception is not caught here
	 * but thrown to the caller.
	 */
	public static void checkIdCard(final String name, final String idCard, final AuthRequestListener listener) throws Exception{
		if(listener == null) return;
		if(TextUtils.isEmpty(name)){
			listener.onFailed("请输入真实姓名");
			return;
		}
		if(TextUtils.isEmpty(idCard)){
			listener.onFailed("请输入身份证号");
			return;
		}
		if(!SignUtil.isIDNumber(idCard)){
			listener.onFailed("请输入合法身份证号");
			return ;
		}
		SDKConfigData params = SDKDYB.getInstance().getSDKParams();
		final String url = HttpUrl.getInstance().getUrl() + "antiIndulgence/verified";
		final String appKey = params.getValue("logKey");

		TreeMap<String, Object> map = new TreeMap<>();
		map.put("appKey", appKey);
		map.put("userId", UserAuthManage.getUid());
		map.put("name", name);
		map.put("idCard", idCard);

		String sign = SignUtil.getSignData(map,"");
		map.put("sign",sign);
		HttpConnectionUtil.asyncConnect(url, map, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
			@Override
			public void onComplete(String ret, Object extraData) {
				try {
					// A reply that is not valid JSON makes HttpResult throw, and the catch below
					// turns that, like any other parse error, into the generic failure message.
					HttpResult result = new HttpResult(ret);
					if(TextUtils.equals(result.getCode(), HttpResult.RET_SUCCESS)){
						// Success carries no HttpResult for this call, so listeners must not read
						// the argument here.
						listener.onSuccess(null);
					}else{
						listener.onFailed(result.getError_msg());
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.e("requet check id card failed:" + e.getLocalizedMessage());
					listener.onFailed("认证失败");
				}
			}

			@Override
			public void onFault() {
				listener.onFailed("认证失败");
			}
		});
	}

	/**
	 * The listener is not null-checked and must be supplied. On success the whole HttpResult goes
	 * to onSuccess so the caller can read its data. On a non-200 code the message joins code and
	 * error text, e.g. code "401" with error_msg "expired" gives "401_expired".
	 */
	public static void requestRemianTime(final String userType, final AuthRequestListener listener) {
		SDKConfigData params = SDKDYB.getInstance().getSDKParams();
		final String url = HttpUrl.getInstance().getUrl() + "antiIndulgence/getLoginTime";
		final String appKey = params.getValue("logKey");
		final String advChannel = params.getValue("advChannel");

		TreeMap<String, Object> map = new TreeMap<>();
		map.put("appKey", appKey);
		map.put("advChannel", advChannel);
		map.put("userId", UserAuthManage.getUid());
		// A null Android ID is sent as an empty string so deviceNo is never null; the ID is looked
		// up twice.
		map.put("deviceNo", DeviceUtil.getAndroidId(SDKDYB.getInstance().getContext()) == null ? "" : DeviceUtil.getAndroidId(SDKDYB.getInstance().getContext()));
		map.put("userType", userType);

		String sign = "";
		// If the encoding is unsupported, only the stack trace is printed and the request still
		// goes out with an empty sign.
		try {
			sign = SignUtil.getSignData(map,"");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		map.put("sign",sign);

		HttpConnectionUtil.asyncConnect(url, map, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
			@Override
			public void onComplete(String ret, Object extraData) {
				try {
					HttpResult result = new HttpResult(ret);
					if(TextUtils.equals(result.getCode(), HttpResult.RET_SUCCESS)){
						listener.onSuccess(result);
					}else{
						listener.onFailed(result.getCode() +"_"+result.getError_msg());
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.e("requet check id card failed:" + e.getLocalizedMessage());
					listener.onFailed(e.getLocalizedMessage());
				}
			}

			@Override
			public void onFault() {
				listener.onFailed("500 requet check id card failed");
			}
		});
	}

	/**
	 * Reports without a listener: uid is passed in rather than read from UserAuthManage, and the
	 * minute count is sent as its decimal string, so 45 becomes "45". Both success and failure are
	 * only logged.
	 */
	public static void submitOnline(final String uid, final int min){
		SDKConfigData params = SDKDYB.getInstance().getSDKParams();
		final String url = HttpUrl.getInstance().getUrl() + "antiIndulgence/reportOnline";
		final String appKey = params.getValue("logKey");

		TreeMap<String, Object> map = new TreeMap<>();
		map.put("appKey",appKey);
		map.put("userId", uid);
		map.put("minute", String.valueOf(min));

		String sign = "";
		try {
			sign = SignUtil.getSignData(map,"");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		map.put("sign",sign);

		HttpConnectionUtil.asyncConnect(url, map, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
			@Override
			public void onComplete(String ret, Object extraData) {
				try {
					HttpResult result = new HttpResult(ret);
					if(TextUtils.equals(result.getCode(), HttpResult.RET_SUCCESS)){

						LogUtil.i("submit online success");
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.e("requet is_auth failed:" + e.getLocalizedMessage());
				}
			}

			@Override
			public void onFault() {
				LogUtil.e("requet is_auth failed");
			}
		});
	}

	/**
	 * Follows the same signing and callback pattern as requestRemianTime, but onSuccess gets null,
	 * and a parse error or transport fault yields the same generic message.
	 */
	public static void changeUserType(String uid, final AuthRequestListener listener){
		SDKConfigData params = SDKDYB.getInstance().getSDKParams();
		final String url = HttpUrl.getInstance().getUrl() + "antiIndulgence/changeUserType";
		final String appKey = params.getValue("logKey");

		TreeMap<String, Object> map = new TreeMap<>();
		map.put("appKey",appKey);
		map.put("userId", uid);

		String sign = "";
		try {
			sign = SignUtil.getSignData(map,"");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		map.put("sign",sign);

		HttpConnectionUtil.asyncConnect(url, map, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
			@Override
			public void onComplete(String ret, Object extraData) {
				try {
					HttpResult result = new HttpResult(ret);
					if(TextUtils.equals(result.getCode(), HttpResult.RET_SUCCESS)){
						listener.onSuccess(null);
					}else{
						listener.onFailed(result.getCode() +"_"+result.getError_msg());
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.e("requet check id card failed:" + e.getLocalizedMessage());
					listener.onFailed("请求失败");
				}
			}

			@Override
			public void onFault() {
				listener.onFailed("请求失败");
			}
		});

	}

	public interface AuthRequestListener{
		public void onSuccess(HttpResult ret);
		public void onFailed(String msg);
	}
}
