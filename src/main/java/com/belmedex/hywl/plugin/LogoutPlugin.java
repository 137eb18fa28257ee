/*
 * Handles logout. callback records the logout code in preferences, then reads the part after '?'
 * to see which page sent it and lets that page's plugin report the logout and close its window. If
 * no page name matches, this plugin's own finish reports it instead, which needs sdkActivity set
 * by initView or initPlugin.
 */
package com.belmedex.hywl.plugin;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.belmedex.hywl.HuoyanDebugLOG;
import com.belmedex.hywl.HuoyanSDK;
import com.belmedex.hywl.config.ConstActionCode;
import com.belmedex.hywl.config.ConstFlag;

import java.util.HashMap;
import java.util.Map;

public class LogoutPlugin {
    SharedPreferences basePreferences;
    SharedPreferences.Editor basePrefEditor;
    Map<String, String> baseArgsMap;
    HuoyanSDK sdkActivity;

    public LogoutPlugin(SharedPreferences basePreferences, Map<String, String> baseArgsMap) {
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
    }

    public void callback(String data) {
        basePrefEditor = basePreferences.edit();
        basePrefEditor.putInt(ConstFlag.SDKDATA_RESULTCODE, ConstActionCode.ACTION_CODE_LOGOUT);
        basePrefEditor.commit();

        String callFrom= data.substring(data.indexOf("?")+ 1);
        HuoyanDebugLOG.i("logout from " + callFrom);
        // indexOf(...) == 0 is a prefix test, so "loginpage" is also routed to the login plugin.
        if (callFrom.indexOf("login") == 0) {
            HuoyanSDK.loginPlugin.finish();
        } else if (callFrom.indexOf("pay") == 0) {
            HuoyanSDK.payPlugin.finish();
        }
        else if (callFrom.indexOf("realverify") == 0) {
            HuoyanSDK.realverifyPlugin.finish();
        }
        else if (callFrom.indexOf("bindphone") == 0) {
            HuoyanSDK.bindphonePlugin.finish();
        }
        else {
            finish();
        }
    }

    /**
     * Used for logouts from unmatched or absent source pages.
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
}
