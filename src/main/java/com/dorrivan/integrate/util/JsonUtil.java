/*
 * Builds JSONObjects whose keys are limited to a whitelist fixed at construction. getLoginJson
 * returns a builder that accepts nine login keys; callers fill it with chained setValue calls and
 * read it through toString. The device methods fill five device keys from a fresh DeviceInfo and
 * return the finished JSONObject directly. A key outside the whitelist is logged with Log.e and
 * left out, so a misspelled key never reaches the output.
 */
package com.dorrivan.integrate.util;

import android.util.Log;

import com.dorrivan.integrate.helper.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * Allowed keys, compared with equals, so matching is case-sensitive.
     */
    private String[] typeArray;
    private String jsonName;
    private JSONObject object;
    public static final String ADVCHANNEL = "advChannel";
    public static final String CHANNELNAME = "channelName";
    /**
     * THIRD_ID and ACCOUNT_TOKEN are not in getLoginJson's list, so setValue rejects them on that
     * builder.
     */
    public static final String USERID = "userId";
    public static final String TOKEN = "token";
    public static final String THIRD_ID = "thirdId";
    public static final String APPID = "appId";
    public static final String SDKVERSION = "sdkVersion";
    public static final String EXINFO = "exInfo";
    public static final String DEVICEINFO = "deviceInfo";
    public static final String THIRDAPPID = "thirdAppId";
    public static final String ACCOUNT_TOKEN = "accountToken";

    private static final String MODEL = "model";
    private static final String OPERATOROS = "operatorOs";
    private static final String DEVICENO = "deviceNo";
    private static final String LOCALMAC = "localMac";
    private static final String ANDROIDID = "androidId";


    private JsonUtil(String[] typeArray, String jsonName) {
        this.typeArray = typeArray;
        this.jsonName = jsonName;
        object = new JSONObject();
    }

    /**
     * Returns this for chaining even when the key is rejected or put fails; with org.json a null
     * value removes the key and a non-finite double throws JSONException, which is only printed.
     */
    public JsonUtil setValue(String type, Object value) {
        try {
            if (isEnable(type)) {
                object.put(type, value);
            } else {
                Log.e("INTEGRATESDK", "the type { " + type + " } is not support in { " + jsonName + " } json !");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    private boolean isEnable(String type) {
        for (String enableType : typeArray) {
            if (enableType.equals(type)) {
                return true;
            }
        }
        return false;
    }

    public static JsonUtil getLoginJson() {
        String[] array = {ADVCHANNEL, CHANNELNAME, USERID, TOKEN, APPID, SDKVERSION, EXINFO, DEVICEINFO, THIRDAPPID};
        return new JsonUtil(array, "getLoginJson");
    }

    public static JSONObject getDeviceSimpleJson() {
        // model operatorOs deviceNo localMac androidId
        String[] array = {MODEL, OPERATOROS, DEVICENO, LOCALMAC, ANDROIDID};
        JsonUtil self = new JsonUtil(array, "getDeviceSimpleJson");
        DeviceInfo info = new DeviceInfo();
        self.setValue(MODEL, info.getModel()).setValue(OPERATOROS, info.getOperatorOs()).setValue(DEVICENO, info.getDeviceNo()).setValue(LOCALMAC, info.getLocalMac()).setValue(ANDROIDID, info.getAndroidId());
        return self.getJsonObject();
    }

    /**
     * Uses the same five keys and the same DeviceInfo getters as getDeviceSimpleJson.
     */
    public static JSONObject getDeviceDetailJson() {
        // model operatorOs deviceNo localMac androidId
        String[] array = {MODEL, OPERATOROS, DEVICENO, LOCALMAC, ANDROIDID};
        // The name given here appears only in the rejection log message.
        JsonUtil self = new JsonUtil(array, "getDeviceSimpleJson");
        DeviceInfo info = new DeviceInfo();
        self.setValue(MODEL, info.getModel()).setValue(OPERATOROS, info.getOperatorOs()).setValue(DEVICENO, info.getDeviceNo()).setValue(LOCALMAC, info.getLocalMac()).setValue(ANDROIDID, info.getAndroidId());
        return self.getJsonObject();
    }

    /**
     * Returns the internal object itself, not a copy.
     */
    private JSONObject getJsonObject() {
        return object;
    }

    @Override
    public String toString() {
        return object.toString();
    }

}
