/*
 * Carries the fields of one purchase conversion event and renders them as a JSON object with an
 * MD5 signature. Getters of optional fields return an empty string for null, so getTrackData
 * writes no null for them. The sign is not stored: getSign recomputes it from the current fields
 * each time through signParams. signParams filters and joins eleven of the values in key order and
 * appends appKey before hashing. Fields such as oaid, ip, resolution and ver are sent but not
 * signed, and appKey is signed but not sent.
 */
package com.dorrivan.integrate.bean;

import com.dorrivan.integrate.util.CryptogramUtil;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitAdBean {
	private String gameId;
	private String packageName;
	private String appKey;
	/**
	 * ver, convType, appType and currencyType start with defaults and are sent even when their
	 * setters are never called.
	 */
	private String ver = "3";
	private String convType = "MOBILEAPP_COST";
	private String appType = "android";
	private String device1;
	private String device2;
	private String device3;
	private String oaid;
	private String osVersion;
	private String resolution;
	private String manufacturer;
	private String deviceType;
	private String carrier;
	private String networkType;
	private String ip;
	private String time;
	private String sign;
	private String rmb;
	private String currencyType = "RMB";
	private String orderNumber;
	public String getGameId() {
		return gameId == null ? "" : gameId;
	}
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
	public String getAppKey() {
		return appKey == null ? "" : appKey;
	}
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	public String getVer() {
		return ver;
	}
	public void setVer(String ver) {
		this.ver = ver;
	}  
	public String getPackageName() {
		return packageName == null ? "" : packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getConvType() {
		return convType;
	}
	public void setConvType(String convType) {
		this.convType = convType;
	}
	public String getAppType() {
		return appType;
	}
	public void setAppType(String appType) {
		this.appType = appType;
	}
	public String getDevice1() {
		return device1 == null ? "" : device1;
	}
	public void setDevice1(String device1) {
		this.device1 = device1;
	}
	public String getDevice2() {
		return device2 == null ? "" : device2;
	}
	public void setDevice2(String device2) {
		this.device2 = device2;
	}
	public String getDevice3() {
		return device3 == null ? "" : device3;
	}
	public void setDevice3(String device3) {
		this.device3 = device3;
	}
	public String getOaid() {
		return oaid == null ? "" : oaid;
	}
	public void setOaid(String oaid) {
		this.oaid = oaid;
	}
	public String getOsVersion() {
		return osVersion == null ? "" : osVersion;
	}
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
	public String getResolution() {
		return resolution == null ? "" : resolution;
	}
	public void setResolution(String resolution) {
		this.resolution = resolution;
	}
	public String getManufacturer() {
		return manufacturer == null ? "" : manufacturer;
	}
	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}
	public String getDeviceType() {
		return deviceType == null ? "" : deviceType;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	public String getCarrier() {
		return carrier == null ? "" : carrier;
	}
	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}
	public String getNetworkType() {
		return networkType == null ? "" : networkType;
	}
	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}
	public String getIp() {
		return ip == null ? "" : ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getTime() {
		return time == null ? "" : time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	/**
	 * Returns a fresh signature from the current fields, so the result changes after any setter
	 * that feeds signParams.
	 */
	public String getSign() {
		return signParams();
	}
	public String getRmb() {
		return rmb == null ? "" : rmb;
	}
	public void setRmb(String rmb) {
		this.rmb = rmb;
	}
	public String getCurrencyType() {
		return currencyType == null ? "" : currencyType;
	}
	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}
	public String getOrderNumber() {
		return orderNumber == null ? "" : orderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
	/**
	 * Because paramsMap is a TreeMap, values are joined in key order: app_name, app_type,
	 * conv_type, currency_type, device1, device2, device3, game_id, order_number, rmb, time. Only
	 * the values are joined, not the keys. For example, packageName "p", default types, empty
	 * device ids, gameId "7", orderNumber "o1", rmb "6" and time "t" give
	 * "pandroidMOBILEAPP_COSTRMB7o16t" before appKey is added.
	 */
	private String signParams() {
		TreeMap<String, String> paramsMap = new TreeMap<>();
		paramsMap.put("game_id", gameId);
		paramsMap.put("app_name", packageName);
		paramsMap.put("conv_type", convType);
		paramsMap.put("app_type", appType);
		paramsMap.put("device1", device1);
		paramsMap.put("device2", device2);
		paramsMap.put("device3", device3);
		paramsMap.put("time", time);
		paramsMap.put("rmb", rmb);
		paramsMap.put("currency_type", currencyType);
		paramsMap.put("order_number", orderNumber);

		StringBuilder stringBuilder = new StringBuilder();
		String key;
		// The loop's update clause appends each filtered value after the body computes it, so
		// every entry is added once in order, and null values contribute an empty string.
		for (Iterator<String> iterator = paramsMap.keySet().iterator(); iterator.hasNext(); stringBuilder.append(key)) {
			key = StringFilter(paramsMap.get(iterator.next()));
		}

		// appKey is appended after the filtered values and is not filtered itself.
		stringBuilder.append(appKey);
		// 拼接key
		return CryptogramUtil.encryptMD5(stringBuilder.toString());
	}
	
	/**
	 * 过滤字符串内所有标点符号
	 */
	private String StringFilter(String str){
		if (str == null) {
			return "";
		}
		// The class covers only the listed ASCII and full-width symbols; ASCII period, comma,
		// hyphen, underscore and colon are kept. So a value like "a b!c" becomes "abc", while
		// "6.00" stays unchanged.
		String regEx="[`~!@#$^&*+|''<>/?~！@#￥%……&*（）——+|【】‘；”“’。，、？]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		// Plain spaces are removed after the regex pass; tabs and other whitespace are not.
		return m.replaceAll("").replace(" ", "");
	}
	/**
	 * Builds the JSON through the null-safe getters and adds the signature last; a JSONException
	 * is only printed, and whatever was put so far is returned.
	 */
	public String getTrackData() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("game_id", getGameId());
			jsonObject.put("app_name", getPackageName());
			jsonObject.put("conv_type", getConvType());
			jsonObject.put("app_type", getAppType());
			jsonObject.put("device1", getDevice1());
			jsonObject.put("device2", getDevice2());
			jsonObject.put("device3", getDevice3());
			jsonObject.put("oaid", getOaid());
			jsonObject.put("os_version", getOsVersion());
			jsonObject.put("resolution", getResolution());
			jsonObject.put("manufacturer", getManufacturer());
			jsonObject.put("device_type", getDeviceType());
			jsonObject.put("carrier", getCarrier());
			jsonObject.put("network_type", getNetworkType());
			jsonObject.put("ip", getIp());
			jsonObject.put("time", getTime());
			jsonObject.put("rmb", getRmb());
			jsonObject.put("currency_type", getCurrencyType());
			jsonObject.put("order_number", getOrderNumber());
			jsonObject.put("ver", getVer());
			jsonObject.put("sign", getSign());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
}
