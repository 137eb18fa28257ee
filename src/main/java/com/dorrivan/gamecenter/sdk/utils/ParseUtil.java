/*
 * Maps server error codes to localized message resources and parses JSON server responses into
 * payment-way and user beans. init fills a static table of code-to-string-resource ids, and
 * responseError reads it, so init must run before responseError; init in turn resolves ids through
 * ResourceUtil, which needs its own init first. Both parse methods catch JSONException, print it
 * and return whatever bean state was filled before the failure, so callers get a non-null bean
 * even on bad input.
 */
package com.dorrivan.gamecenter.sdk.utils;

import android.text.TextUtils;

import com.dorrivan.gamecenter.sdk.bean.PayWayInfo;
import com.dorrivan.gamecenter.sdk.bean.PayWayInfoBean;
import com.dorrivan.gamecenter.sdk.bean.UserInfo;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtil {
	
	/**
	 * Null until init runs; keys are server error codes and values are string resource ids, which
	 * are 0 for any name getIdentifier cannot find.
	 */
	private static LinkedHashMap<String,Integer> errorTipMap=null;
	
	
	/**
	 * Each call builds a new map, replacing any earlier one; the one-argument
	 * ResourceUtil.getString overload is chosen here, so each value is an int id, not text.
	 */
	public static void init(){
		errorTipMap = new LinkedHashMap<String, Integer>();
		errorTipMap.put("ARGS_ERROR",ResourceUtil.getString("dyb_web_args_error"));
		errorTipMap.put("TIME_EXPIRE_ERROR",ResourceUtil.getString("dyb_web_time_expire_error"));
		errorTipMap.put("APP_ID_ARGS_FORMAT_ERROR",ResourceUtil.getString("dyb_web_app_id_args_format_error"));
		errorTipMap.put("MOBILE_FORMAT_ERROR",ResourceUtil.getString("dyb_web_mobleformat_error"));
		errorTipMap.put("MOBILE_EXITS",ResourceUtil.getString("dyb_web_mobile_exits"));
		errorTipMap.put("SIGN_ERROR",ResourceUtil.getString("dyb_web_sign_error"));
		errorTipMap.put("SAVE_REDIS_LOGIN_TOKEN_ERROR",ResourceUtil.getString("dyb_web_save_redis_login_token_error"));
		errorTipMap.put("TOKEN_ERROR",ResourceUtil.getString("dyb_web_token_error"));
		errorTipMap.put("VERIFY_CODE_ERROR",ResourceUtil.getString("dyb_web_verify_code_error"));
		errorTipMap.put("USER_NOT_EXISTS",ResourceUtil.getString("dyb_web_user_not_exists"));
		errorTipMap.put("USER_PASS_ERROR",ResourceUtil.getString("dyb_web_user_pass_error"));
		errorTipMap.put("USER_FENGJIN_ERROR",ResourceUtil.getString("dyb_web_user_fengjin_error"));
		errorTipMap.put("EXCEPTION_ERROR",ResourceUtil.getString("dyb_web_exception_error"));
		errorTipMap.put("UNAME_ARGS_FORMAT_ERROR",ResourceUtil.getString("dyb_web_userform_error"));
		errorTipMap.put("APP_ID_ERROR",ResourceUtil.getString("dyb_web_app_id_error"));
		errorTipMap.put("APP_ID_NOT_ENABLE",ResourceUtil.getString("dyb_web_app_id_not_enable"));
		errorTipMap.put("CHANNEL_ARGS_FORMAT_ERROR",ResourceUtil.getString("dyb_web_channel_args_format_error"));
		errorTipMap.put("SUB_CHANNEL_ARGS_FORMAT_ERROR",ResourceUtil.getString("dyb_web_sub_channel_args_format_error"));
		errorTipMap.put("CODE_ARGS_FORMAT_ERROR",ResourceUtil.getString("dyb_web_code_args_format_error"));
		errorTipMap.put("PWD_ARGS_FORMAT_ERROR",ResourceUtil.getString("dyb_web_pwd_args_format_error"));
		errorTipMap.put("UNAME_NOT_BIND_MOBILE",ResourceUtil.getString("dyb_web_user_not_bind_mobile"));
		errorTipMap.put("BIND_MOBILE",ResourceUtil.getString("dyb_web_user_has_bind_mobile"));
		errorTipMap.put("USER_EXISTS",ResourceUtil.getString("dyb_web_user_already_exist"));
		errorTipMap.put("SMS_SERVICE_ERROR",ResourceUtil.getString("dyb_error_sms_service"));
		errorTipMap.put("GAME_ERROR",ResourceUtil.getString("dyb_game_error"));
		errorTipMap.put("GAME_NOT_ENABLE",ResourceUtil.getString("dyb_game_not_enable"));
		errorTipMap.put("RED_PACKET_CONFIG_CLOSE",ResourceUtil.getString("dyb_red_packet_config_close"));
		errorTipMap.put("ROLE_CREATE_ERROR",ResourceUtil.getString("dyb_role_error"));
		errorTipMap.put("LEVEL_NOT_ACHIEVED",ResourceUtil.getString("dyb_level_not_achieved"));
		errorTipMap.put("RECEIVE_FAIL",ResourceUtil.getString("dyb_receive_failed"));
		errorTipMap.put("CASH_OUT_FAIL",ResourceUtil.getString("dyb_cash_out_failed"));
		errorTipMap.put("USER_MONEY_NOT_ENOUGH",ResourceUtil.getString("dyb_money_not_enough"));
		errorTipMap.put("MONEY_ERROR",ResourceUtil.getString("dyb_money_error"));
		errorTipMap.put("OAUTH_BOUND",ResourceUtil.getString("dyb_error_wx_bind"));
		errorTipMap.put("OAUTH_ERROR",ResourceUtil.getString("dyb_error_wx_auth"));
		errorTipMap.put("RED_PACKET_ERROR",ResourceUtil.getString("dyb_error_red_packet"));
		errorTipMap.put("RED_PACKET_RECEIVED",ResourceUtil.getString("dyb_error_red_packet_received"));
		errorTipMap.put("CHARGE_MONEY_NOT_ACHIEVED",ResourceUtil.getString("dyb_error_red_packet_money_achieved"));
		errorTipMap.put("WECHAT_NOT_BIND",ResourceUtil.getString("dyb_error_wx_not_bind"));
		errorTipMap.put("NUM_OVER",ResourceUtil.getString("dyb_error_num_over"));
		errorTipMap.put("MONEY_OVER",ResourceUtil.getString("dyb_error_money_over"));
		errorTipMap.put("ORDER_EXIST",ResourceUtil.getString("dyb_error_order_exist"));
		errorTipMap.put("OUT_ORDER_ID_ERROR",ResourceUtil.getString("dyb_error_out_order"));
	}
	
	
	/**
	 * Turns a server error code into display text, falling back to the code itself when there is
	 * no mapping.
	 */
	public static String responseError(String err){
		Integer tipid = errorTipMap.get(err);
		// Codes absent from the table pass through unchanged, e.g. "FOO" returns "FOO".
		if(tipid==null)return err;
		// Text is read through the activity returned by DybSdkMatrix, not through ResourceUtil's
		// application context.
		String tip=DybSdkMatrix.getActivity().getString(tipid);
		// An empty resource string also falls back to the raw code.
		if(TextUtils.isEmpty(tip))return err;
		return tip;
	}
	
	
	/**
	 * Expects an object with "info", "pay_status" and "payway_info", the last parsed as a JSON
	 * array of entries that each need all four keys read below.
	 */
	public static PayWayInfoBean parsePayWayInfoBean(String str){
		PayWayInfoBean payWayInfoBean = new PayWayInfoBean();
		ArrayList<PayWayInfo> payWayInfoList = new ArrayList<PayWayInfo>();
		try {
			JSONObject jsonObject = new JSONObject(str);
			String info = jsonObject.getString("info");
			int payStatus = jsonObject.getInt("pay_status");
			payWayInfoBean.setInfo(info);
			payWayInfoBean.setPayStatus(payStatus);
			// Reading the value as a string and re-parsing it lets "payway_info" arrive as text
			// holding the array.
			String payWayInfoStr = jsonObject.getString("payway_info");
			JSONArray payWayInfoArr = new JSONArray(payWayInfoStr);
			for (int i = 0; i < payWayInfoArr.length(); i++) {
				JSONObject object = payWayInfoArr.getJSONObject(i);
				PayWayInfo payWayInfo = new PayWayInfo();
				payWayInfo.setPayWayClass(object.getString("pay_way_class"));
				payWayInfo.setPayWayId(object.getInt("pay_way_id"));
				payWayInfo.setName(object.getString("name"));
				payWayInfo.setIcon(object.getString("icon"));
				payWayInfoList.add(payWayInfo);
			}
			payWayInfoBean.setPayWayInfoList(payWayInfoList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return payWayInfoBean;
	}


	
	/**
	 * "id" and "tokens" are required; the other keys are applied only when present.
	 */
	public static UserInfo parseUserInfoJson(String dataWrapped) {
		UserInfo userInfo=new UserInfo();
		try {
			JSONObject dataJsonObj = new JSONObject(dataWrapped);
			long userId = dataJsonObj.getLong("id");
			String token = dataJsonObj.getString("tokens");
			userInfo.setId(userId);
			userInfo.setTokens(token);
			// Both "name" and "uname" write the name; "uname" is applied later, so it wins when
			// both are present.
			if(dataJsonObj.has("name"))
			userInfo.setName(dataJsonObj.getString("name"));
			if(dataJsonObj.has("pwd"))
			userInfo.setPwd(dataJsonObj.getString("pwd"));
			if(dataJsonObj.has("user_type"))
			userInfo.setUserType(dataJsonObj.getInt("user_type"));
			if(dataJsonObj.has("user_is_binding"))
			userInfo.setIsBinding(dataJsonObj.getInt("user_is_binding"));
			if(dataJsonObj.has("uname"))
			userInfo.setName(dataJsonObj.getString("uname"));
			if(dataJsonObj.has("account_token"))
			userInfo.setAccountToken(dataJsonObj.optString("account_token"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userInfo;
	}


}
