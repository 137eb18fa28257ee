/*
 * Parses a JSON reply into a status code, error text and optional HttpData; optString turns a
 * missing code or error_msg into an empty string, and the constructor throws if the text is not a
 * JSON object.
 */
package com.dorrivan.integrate.auth.http;

import org.json.JSONObject;

public class HttpResult{
	public static final  String RET_SUCCESS = "200";
	private String errMsg;
	private String code;
	private HttpData data;

	public HttpResult(String ret) throws Exception{
		JSONObject retJson = new JSONObject(ret);
		code = retJson.optString("code");
		errMsg = retJson.optString("error_msg");
		// data stays null when the reply has no data object, so callers must check getData(); a
		// missing onlineTime becomes 0 and a missing userType an empty string.
		JSONObject dataJson = retJson.optJSONObject("data");
		if(dataJson != null){

			data = new HttpData();
			data.setMsg(dataJson.optString("msg"));
			data.setRemainTime(dataJson.optInt("onlineTime"));
			data.setUserType(dataJson.optString("userType", ""));
		}
	}

	public void setData(HttpData data) {
		this.data = data;
	}

	public HttpData getData() {
		return data;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setError_msg(String error_msg) {
		this.errMsg = error_msg;
	}

	public String getError_msg() {
		return errMsg;
	}
}
