package com.belmedex.hywl.plugin;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.belmedex.hywl.HuoyanSDK;
import com.belmedex.hywl.HuoyanSdkUtil;
import com.belmedex.hywl.config.ConstActionCode;
import com.belmedex.hywl.config.ConstFlag;
import com.belmedex.hywl.config.ConstUrl;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class LoginPlugin {

    SharedPreferences basePreferences;
    SharedPreferences.Editor basePrefEditor;

    /**
     * Nothing here clears this map, so fields from an earlier login remain unless a later one
     * overwrites them.
     */
    public Map<String, String> loginCallbackArgsMap = new HashMap<>();

    Map<String, String> baseArgsMap;

    HuoyanSDK sdkActivity;


    public LoginPlugin(SharedPreferences basePreferences, Map<String, String> baseArgsMap) {
        this.basePreferences = basePreferences;
        this.baseArgsMap = baseArgsMap;
    }

    public void initView(HuoyanSDK sdk) {
        this.sdkActivity = sdk;
        sdk.initView();
        sdk.show();
    }

    public void initPlugin(HuoyanSDK sdk) {
        this.sdkActivity = sdk;
        String username = basePreferences.getString(ConstFlag.SDKDATA_USERNAME, "");
        String openid = basePreferences.getString(ConstFlag.SDKDATA_OPENID, "");
        String url = ConstUrl.urlLogin.replaceAll(ConstFlag.protocolRegex,ConstFlag.localProtocol);
        Map args = new HashMap();
        args.put("username", username);
        args.put("open_id", openid);
        url = url + "#" + HuoyanSdkUtil.makeUrlArgs(baseArgsMap, args);
        sdk.openUrl(url, this.baseArgsMap.get("ua"));
    }

    public void callback(String data) {

        Map callbackMap = new HashMap();
        String callbackURI = "";

        // Appending '?' lets the split and substring below work when the callback has no query;
        // args then comes out empty.
        if (data.indexOf("?") == -1) {
            data = data + "?";
        }

        String arr[] = data.split("\\?");
        callbackURI = arr[0].replace(ConstFlag.PROTOCOL_BELMEDEX, "");
        String args = data.substring(data.indexOf("?") + 1);

        // The raw argument string is stored first. If parsing succeeds, setLoginCallbackArgsMap
        // overwrites it with the re-serialised JSON.
        basePrefEditor = basePreferences.edit();
        basePrefEditor.putInt(ConstFlag.SDKDATA_RESULTCODE, ConstActionCode.ACTION_CODE_LOGIN);
        basePrefEditor.putString(ConstFlag.SDKDATA_RESULTSTR, args);
        basePrefEditor.commit();

        if (args.length() > 0) {
            JSONObject argsjson;
            try {
                // A non-JSON string throws here and takes the 400 path. The data sent then may
                // still hold values from an earlier login.
                argsjson = new JSONObject(args);
                this.setLoginCallbackArgsMap(argsjson);
                callbackMap.put("code", "0");
                callbackMap.put("message", "success");
                callbackMap.put("data", this.loginCallbackArgsMap);
            } catch (Exception e) {
                callbackMap.put("code", "400");
                callbackMap.put("message", "empty argsjson");
                callbackMap.put("data", this.loginCallbackArgsMap);
            }
        } else {
            callbackMap.put("code", "400");
            callbackMap.put("message", "empty args");
            callbackMap.put("data", this.loginCallbackArgsMap);
        }

        Gson gson = new Gson();
        String json = gson.toJson(callbackMap);

        sdkActivity.dispatchResult(json);
        sdkActivity.finish();
    }


    /**
     * Copies every JSON field into loginCallbackArgsMap as a string. Only the six session keys
     * (app_id, game_id, adid, open_id, nickname, token) are saved to preferences, together with
     * the login time in milliseconds.
     */
    public void setLoginCallbackArgsMap(JSONObject argsjson) {
        try {
            basePrefEditor = basePreferences.edit();
            basePrefEditor.putInt(ConstFlag.SDKDATA_RESULTCODE, ConstActionCode.ACTION_CODE_LOGIN);
            basePrefEditor.putString(ConstFlag.SDKDATA_RESULTSTR, argsjson.toString());

            Iterator ite = argsjson.keys();
            while (ite.hasNext()) {
                String key = (String) ite.next();
                String value = argsjson.getString(key);
                this.loginCallbackArgsMap.put(key, value);

                if (key.equals(ConstFlag.SDKDATA_APPID)
                        || key.equals(ConstFlag.SDKDATA_GAMEID)
                        || key.equals(ConstFlag.SDKDATA_ADID)
                        || key.equals(ConstFlag.SDKDATA_OPENID)
                        || key.equals(ConstFlag.SDKDATA_USERNAME)
                        || key.equals(ConstFlag.SDKDATA_TOKEN)
                ) {
                    basePrefEditor.putString(key, value);
                }
            }

            Date date = new Date();
            basePrefEditor.putLong(ConstFlag.SDKDATA_LASTLOGINTIME, date.getTime());
            // Preferences are committed only if the whole loop completes. An exception skips the
            // commit, but map entries already added remain.
            basePrefEditor.commit();

        } catch (Exception e) {
        }
    }

    /**
     * LogoutPlugin calls this for logouts that come from the login page.
     */
    public void finish() {
        Map callbackMap = new HashMap();
        callbackMap.put("code", "0");
        callbackMap.put("message", "logout success");

        Gson gson = new Gson();
        String json = gson.toJson(callbackMap);

        sdkActivity.dispatchResult(json);
        sdkActivity.finish();
    }

    public void exit() {
        sdkActivity.finish();
    }
}
