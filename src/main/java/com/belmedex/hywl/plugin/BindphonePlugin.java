/*
 * Drives the bind-phone page. initPlugin loads the stored username, open_id and token and opens
 * the page with them, and callback records the result and dispatches a JSON success message.
 * finish and exit are reached through LogoutPlugin and ExitPlugin, and they close the window with
 * or without a result. sdkActivity is set only by initView or initPlugin, so one of those must run
 * before callback, finish or exit.
 */
package com.belmedex.hywl.plugin;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.belmedex.hywl.HuoyanSDK;
import com.belmedex.hywl.HuoyanSdkUtil;
import com.belmedex.hywl.config.ConstActionCode;
import com.belmedex.hywl.config.ConstFlag;
import com.belmedex.hywl.config.ConstUrl;

import java.util.HashMap;
import java.util.Map;

public class BindphonePlugin {
    SharedPreferences basePreferences;
    SharedPreferences.Editor basePrefEditor;
    Map<String, String> baseArgsMap;
    HuoyanSDK sdkActivity;

    public BindphonePlugin(SharedPreferences basePreferences, Map<String, String> baseArgsMap) {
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
        String token = basePreferences.getString(ConstFlag.SDKDATA_TOKEN, "");

        // Rewrites the scheme to the current localProtocol, in case it changed after ConstUrl was
        // initialised.
        String url = ConstUrl.urlBindPhone.replaceAll(ConstFlag.protocolRegex,ConstFlag.localProtocol);
        Map args = new HashMap();
        args.put("username", username);
        args.put("open_id", openid);
        args.put("token", token);
        // The arguments travel after '#' as a URL fragment and are built by makeUrlArgs from the
        // base arguments together with these three.
        url = url + "#" + HuoyanSdkUtil.makeUrlArgs(baseArgsMap, args);
        // The user agent comes from the "ua" entry of baseArgsMap.
        sdk.openUrl(url, this.baseArgsMap.get("ua"));
    }

    public void callback(String data) {
        basePrefEditor = basePreferences.edit();
        // The action code is stored before dispatching so the outcome stays in preferences; commit
        // writes synchronously.
        basePrefEditor.putInt(ConstFlag.SDKDATA_RESULTCODE, ConstActionCode.ACTION_CODE_BINDPHONE);
        basePrefEditor.commit();

        Map callbackMap = new HashMap();
        callbackMap.put("code", "0");
        callbackMap.put("message", "bindphone success");

        Gson gson = new Gson();
        String json = gson.toJson(callbackMap);

        sdkActivity.dispatchResult(json);
        sdkActivity.finish();
    }

    /**
     * LogoutPlugin calls this when a logout comes from the bind-phone page, so it reports a logout
     * message rather than a bind-phone one.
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
