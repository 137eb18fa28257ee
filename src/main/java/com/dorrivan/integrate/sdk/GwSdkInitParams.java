/*
 * Reads the DybSdkMatrix start-up settings from SDKConfigData once, in the constructor; DYBGWSDK
 * then copies them out through the getters. Channel and subchannel come from the config, but the
 * app's manifest meta-data replaces them when both meta values are non-empty. Flags use
 * Boolean.parseBoolean, so a missing or unrecognised value reads as false. The one exception is
 * limitRegister, which becomes true when its key is empty. Numbers fall back to 0 for limitMoney
 * and to 100 for DYB_LIMIT_SUBMIT_PAY.
 */
package com.dorrivan.integrate.sdk;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dorrivan.integrate.bean.SDKConfigData;

public class GwSdkInitParams {
	private String appId;
	private String appKey;
	private String channel;
	private String subchannel;
	private String toutiaoAppName;
	private String toutiaoAppChannel;
	private String toutiaoAppAid;
	/**
	 * Parsed from "limitMoney"; a missing or non-numeric value leaves 0.
	 */
	private int toutiaoLimitMoney;
	private boolean isDebug;
	private String adGameId;
	private String adAppKey;
	private boolean openFloatWindow;
	private  boolean openEnvFloatWindow;
	private String wxAppId;
	private String qqAppId;
	private boolean openOauthLogin;

	private boolean limitRegister;
	/**
	 * Parsed from "DYB_LIMIT_SUBMIT_PAY"; a missing or non-numeric value gives 100, and any int,
	 * including negatives, is kept as it is.
	 */
	private int submitPayEventPercent;

	public GwSdkInitParams(Activity activity, SDKConfigData params) {
		initParams(activity, params);
	}

	private void initParams(Activity activity, SDKConfigData params) {
		channel = params.getValue("DYB_SDK_CHANNEL");
		subchannel = params.getValue("DYB_SDK_SUBCHANNEL");

		//实时读取渠道
		try {
			PackageManager pm = activity.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			String metaChannel = appInfo.metaData.getString("DYB_SDK_CHANNEL", "");
			String metaSubChannel = appInfo.metaData.getString("DYB_SDK_SUBCHANNEL", "");

			if (!TextUtils.isEmpty(metaChannel) && !TextUtils.isEmpty(metaSubChannel)) {
				channel = metaChannel;
				subchannel = metaSubChannel;
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		appId = params.getValue("DYB_SDK_APPID");
		appKey = params.getValue("DYB_SDK_APPKEY");
		toutiaoAppName = params.getValue("touTiaoAppName");
		toutiaoAppChannel = params.getValue("touTiaoAppChannel");
		toutiaoAppAid = params.getValue("touTiaoAppAid");
		int money = 0;
		try {
			// Integer.parseInt(null) also throws NumberFormatException, so a missing key ends up
			// as 0 rather than crashing.
			money = Integer.parseInt(params.getValue("limitMoney"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		toutiaoLimitMoney = money;
		// Case-insensitive, so "TRUE" enables debug, while null or "yes" gives false.
		isDebug = Boolean.parseBoolean(params.getValue("DYB_LOG"));
		adGameId = params.getValue("DYB_SDK_AD_GAME_ID");
		adAppKey = params.getValue("DYB_SDK_AD_APP_KEY");
		openFloatWindow = Boolean.parseBoolean(params.getValue("DYB_FLOAT_WINDOW"));
		openEnvFloatWindow = Boolean.parseBoolean(params.getValue("DYB_ENVELOPES_FLOAT_WINDOW"));

		wxAppId = params.getValue("DYB_WX_APP_ID");

		qqAppId = params.getValue("QQ_APP_ID");

		openOauthLogin = Boolean.parseBoolean(params.getValue("DYB_OAUTH_LOGIN"));

		String limitRegisterValue = params.getValue("DYB_LIMIT_REGISTER");
		limitRegister = Boolean.parseBoolean(limitRegisterValue);

		try {
			submitPayEventPercent = Integer.parseInt(params.getValue("DYB_LIMIT_SUBMIT_PAY"));
		} catch (NumberFormatException e) {
			submitPayEventPercent = 100;
		}
		// Checked after parsing so the raw value decides. A missing or empty key gives true,
		// "false" gives false, and "abc" gives false because parseBoolean already returned false
		// and the value is non-empty.
		if(TextUtils.isEmpty(limitRegisterValue))
			limitRegister = true;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getSubchannel() {
		return subchannel;
	}

	public void setSubchannel(String subchannel) {
		this.subchannel = subchannel;
	}

	public String getToutiaoAppName() {
		return toutiaoAppName;
	}

	public void setToutiaoAppName(String toutiaoAppName) {
		this.toutiaoAppName = toutiaoAppName;
	}

	public String getToutiaoAppChannel() {
		return toutiaoAppChannel;
	}

	public void setToutiaoAppChannel(String toutiaoAppChannel) {
		this.toutiaoAppChannel = toutiaoAppChannel;
	}

	public String getToutiaoAppAid() {
		return toutiaoAppAid;
	}

	public void setToutiaoAppAid(String toutiaoAppAid) {
		this.toutiaoAppAid = toutiaoAppAid;
	}

	public int getToutiaoLimitMoney() {
		return toutiaoLimitMoney;
	}

	public void setToutiaoLimitMoney(int toutiaoLimitMoney) {
		this.toutiaoLimitMoney = toutiaoLimitMoney;
	}

	public boolean isDebug() {
		return isDebug;
	}

	public void setDebug(boolean debug) {
		isDebug = debug;
	}

	public String getAdGameId() {
		return adGameId;
	}

	public void setAdGameId(String adGameId) {
		this.adGameId = adGameId;
	}

	public String getAdAppKey() {
		return adAppKey;
	}

	public void setAdAppKey(String adAppKey) {
		this.adAppKey = adAppKey;
	}

	public boolean isOpenFloatWindow() {
		return openFloatWindow;
	}

	public void setOpenFloatWindow(boolean openFloatWindow) {
		this.openFloatWindow = openFloatWindow;
	}

	public boolean isOpenEnvFloatWindow() {
		return openEnvFloatWindow;
	}

	public void setOpenEnvFloatWindow(boolean openEnvFloatWindow) {
		this.openEnvFloatWindow = openEnvFloatWindow;
	}

	public String getWxAppId() {
		return wxAppId;
	}

	public void setWxAppId(String wxAppId) {
		this.wxAppId = wxAppId;
	}

	public String getQqAppId() {
		return qqAppId;
	}

	public void setQqAppId(String qqAppId) {
		this.qqAppId = qqAppId;
	}

	public boolean isOpenOauthLogin() {
		return openOauthLogin;
	}

	public boolean isLimitRegister() {
		return limitRegister;
	}

	public void setLimitRegister(boolean limitRegister) {
		this.limitRegister = limitRegister;
	}

	public int getSubmitPayEventPercent() {
		return submitPayEventPercent;
	}

	public void setSubmitPayEventPercent(int submitPayEventPercent) {
		this.submitPayEventPercent = submitPayEventPercent;
	}
}
