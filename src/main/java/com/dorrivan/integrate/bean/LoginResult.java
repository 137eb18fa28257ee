/*
 * Holds a login's user and token fields together with channel and app values copied from the SDK
 * config, and turns a subset of them into a JSON string. The no-argument and JSONObject
 * constructors fill channel data through parseCommenInfo with a context-free DeviceInfo. The
 * Context constructor repeats the same reads but builds DeviceInfo from that context. User fields
 * set through setters or the JSON constructor are what toJsonString later sends.
 */
package com.dorrivan.integrate.bean;

import android.content.Context;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.helper.DeviceInfo;
import com.dorrivan.integrate.util.JsonUtil;

import org.json.JSONObject;

public class LoginResult {
	/**
	 * thirdAppId, userId, token and exInfo start as empty strings rather than null, so a result
	 * built without a login reply still has values for them.
	 */
	private String thirdAppId = "";
	
	private String userId = "";
	private String token = "";
	private String exInfo = "";
	private DeviceInfo deviceInfo ;
	private int advChannel;
	private String channelName;
	private String subChannel;
	private String appId;
	private String sdkVersion;
	private String thirdAccoutId;
	private String accountToken;
	
	public LoginResult(){
		parseCommenInfo();
	}
	public LoginResult(Context context){
		deviceInfo = new DeviceInfo(context);
		SDKConfigData data = SDKDYB.getInstance().getSDKParams();
		
		// Integer.parseInt throws NumberFormatException when advChannel is missing (getValue
		// returns null) or is not a whole number, so construction fails in that case; the same
		// holds in parseCommenInfo.
		advChannel = Integer.parseInt(data.getValue("advChannel"));
		channelName = data.getValue("channelName");
		subChannel = data.getValue("subChannel");
		appId = data.getValue("appId");
		sdkVersion = data.getValue("sdkVersion");
	}
	
	public

	LoginResult(JSONObject loginResultJson){
		parseCommenInfo();
		
		// optString yields an empty string for absent keys, and the reply's thirdId key fills
		// thirdAccoutId.
		userId = loginResultJson.optString("userId");
		token = loginResultJson.optString("token");
		thirdAccoutId = loginResultJson.optString("thirdId");
		accountToken = loginResultJson.optString("accountToken");
	}
	private void parseCommenInfo(){
		deviceInfo = new DeviceInfo();
		
		SDKConfigData data = SDKDYB.getInstance().getSDKParams();
		
		advChannel = Integer.parseInt(data.getValue("advChannel"));
		channelName = data.getValue("channelName");
		subChannel = data.getValue("subChannel");
		appId = data.getValue("appId");
		sdkVersion = data.getValue("sdkVersion");
	}
	/**
	 * Device data comes from JsonUtil.getDeviceSimpleJson, not from the deviceInfo field, and
	 * subChannel, thirdAccoutId and accountToken are not written.
	 */
	public String toJsonString(){
		JSONObject deiviceInfoJson =  JsonUtil.getDeviceSimpleJson();

		return JsonUtil.getLoginJson()
				.setValue("appId", appId)
				.setValue("advChannel", advChannel)
				.setValue("channelName", channelName)
				.setValue("userId", userId).setValue("token", token)
				.setValue("sdkVersion", sdkVersion)
				.setValue("exInfo", exInfo)
				.setValue("deviceInfo", deiviceInfoJson)
				.setValue("thirdAppId", thirdAppId)
				.toString();
	}

	public int getAdvChannel() {
		return advChannel;
	}

	public String getChannelName() {
		return channelName;
	}
	
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}
	public String getExInfo() {
		return exInfo;
	}

	public void setExInfo(String exInfo) {
		this.exInfo = exInfo;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public String getThirdAppId() {
		return thirdAppId;
	}
	public void setThirdAppId(String thridAppId) {
		this.thirdAppId = thridAppId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getThirdAccoutId() {
		return thirdAccoutId;
	}
	public void setThirdAccoutId(String thirdAccoutId) {
		this.thirdAccoutId = thirdAccoutId;
	}

	public String getSubChannel() {
		return subChannel;
	}

	public void setSubChannel(String subChannel) {
		this.subChannel = subChannel;
	}
	public String getAccountToken() {
		return accountToken;
	}
	public void setAccountToken(String accountToken) {
		this.accountToken = accountToken;
	}
}
