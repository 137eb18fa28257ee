/*
 * Runs the real-name verification web view. initPlugin reads the saved nickname, open_id and token
 * and opens the verification page with them and the base arguments in the URL fragment. When the
 * page reports completion, callback saves the verification action code under sdkdata_resultcode
 * and sends a code 0 JSON result before closing.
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

public class RealverifyPlugin {

    HuoyanSDK sdkActivity;
    SharedPreferences basePreferences;
    SharedPreferences.Editor basePrefEditor;
    Map<String, String> baseArgsMap;

    public RealverifyPlugin(SharedPreferences sp, Map<String, String> args) {
        basePreferences = sp;
        baseArgsMap = args;
    }

    // 初始化实名认证界面
    public void initView(HuoyanSDK activity) {
        sdkActivity = activity;
        sdkActivity.initView();
        sdkActivity.show();
    }

    // 初始化实名认证参数
    public void initPlugin(HuoyanSDK activity) {

        sdkActivity = activity;

        // Each falls back to an empty string when nothing has been saved.
        String nickName = basePreferences.getString("nickname", "");
        String openId = basePreferences.getString("open_id", "");
        String token = basePreferences.getString("token", "");

        String loadUrl = ConstUrl.urlRealverify;
        loadUrl = loadUrl.replaceAll("(http[s]?://)", ConstFlag.localProtocol);

        Map<String, String> tmp = new HashMap<>();
        tmp.put("username", nickName);
        tmp.put("open_id", openId);
        tmp.put("token", token);

        // '#' keeps the arguments in the fragment, out of the server request.
        String loadData = "#" + HuoyanSdkUtil.makeUrlArgs(baseArgsMap, tmp);
        loadUrl += loadData;

        sdkActivity.openUrl(loadUrl, baseArgsMap.get("ua"));
    }

    public void callback(String rawArgs) {

        // save result code.
        basePrefEditor = basePreferences.edit();
        // commit writes synchronously, so the code is stored before the result is dispatched and
        // the activity finishes.
        basePrefEditor.putInt("sdkdata_resultcode", ConstActionCode.ACTION_CODE_REALVERIFY);
        basePrefEditor.commit();


        Map<String, String> tmp = new HashMap<>();
        tmp.put("code", "0");
        tmp.put("message", "realverify success");


        Gson gson = new Gson();

        //dispatch back.
        sdkActivity.dispatchResult( gson.toJson(tmp) );

        // close webview.
        sdkActivity.finish();

    }

    /**
     * Sends the same code 0 JSON shape as callback but leaves the stored result code unchanged.
     */
    public void finish() {
        Map<String, String> tmp = new HashMap<>();
        tmp.put("code", "0");
        tmp.put("message", "logout success");


        Gson gson = new Gson();

        //dispatch back.
        sdkActivity.dispatchResult( gson. toJson(tmp) );

        // close webview.
        sdkActivity.finish();
    }

    public void exit() {
        // close webview.
        sdkActivity.finish();
    }
}
