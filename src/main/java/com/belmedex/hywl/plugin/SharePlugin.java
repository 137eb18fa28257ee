/*
 * Shares content through a ShareWX helper that initPlugin builds from the wx_appid argument. A
 * JSON string or map of share fields is normalized: empty or missing title, message, url and
 * img_url take ConstFlag defaults, and type is set to wx. The result is turned into ShareData and
 * passed on. callback stores the share action code and sends a success or failure JSON result
 * before closing the activity.
 */
package com.belmedex.hywl.plugin;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.belmedex.hywl.HuoyanDebugLOG;
import com.belmedex.hywl.HuoyanSDK;
import com.belmedex.hywl.config.ConstActionCode;
import com.belmedex.config.ConstFlag;

import java.util.HashMap;
import java.util.Map;

public class SharePlugin {

    HuoyanSDK sdkActivity;

    SharedPreferences basePreferences;
    SharedPreferences.Editor basePrefEditor;

    Map<String, String> baseArgsMap;

    public SharePlugin(SharedPreferences sp, Map<String, String> args) {
        basePreferences = sp;
        baseArgsMap = args;
    }

    /**
     * Null until initPlugin runs, so sharing before then throws.
     */
    private ShareWX shareWX ;


    /**
     * Gson fills these from the JSON keys named in SerializedName; share(Map) supplies all six
     * keys.
     */
    public class ShareData {
        @SerializedName("type")
        public String type = "";

        @SerializedName("title")
        public String title = "";

        @SerializedName("message")
        public String message = "";

        @SerializedName("url")
        public String url = "";

        @SerializedName("img_url")
        public String img_url = "";

        @SerializedName("media_url")
        public String media_url = "";
    }


    // 初始化分享界面
    public void initView(HuoyanSDK activity) {
        sdkActivity = activity;
        sdkActivity.initView();
        sdkActivity.show();
    }

    // 初始化分享参数
    public void initPlugin(Context context, HuoyanSDK activity) {
        sdkActivity = activity;

        String wxAppId = baseArgsMap.get("wx_appid");
        shareWX = new ShareWX(context, wxAppId);
    }


    public void share (String rawArgs) {

        Gson gson = new Gson();
        // A null rawArgs gives a null map, and share(Map) then throws.
        Map<String, String> args = gson.fromJson(rawArgs, Map.class);

        share(args);
    }

    public void share (Map<String, String> rawArgs) {

        // empty values fall back to the default share content
        Map<String, String> tmp = new HashMap<>();
        // For example, an absent or "" title becomes ConstFlag.shareTitle, while "Hi" is kept; the
        // next three lines follow the same rule.
        tmp.put("title", (rawArgs.get("title") == null || rawArgs.get("title").equals("") ) ? ConstFlag.shareTitle : rawArgs.get("title") );
        tmp.put("message", (rawArgs.get("message") == null || rawArgs.get("message").equals("") ) ? ConstFlag.shareDesc : rawArgs.get("message") );
        tmp.put("url", (rawArgs.get("url") == null || rawArgs.get("url").equals("") ) ? ConstFlag.shareUrl : rawArgs.get("url") );
        tmp.put("img_url", (rawArgs.get("img_url") == null || rawArgs.get("img_url").equals("") ) ? ConstFlag.shareImg : rawArgs.get("img_url"));
        // media_url is always blank and type always wx, so share(ShareData) always takes the wx
        // branch from this path.
        tmp.put("media_url", "");
        tmp.put("type", "wx");

        Gson gson = new Gson();
        // Round-trips through JSON to build a ShareData from the map by its SerializedName keys.
        String rawArgsStr = gson.toJson( tmp );

        HuoyanDebugLOG.i("share rawAgrs: " + rawArgsStr);
        ShareData shareParams = gson.fromJson(rawArgsStr, ShareData.class);


        share(shareParams);
    }


    public void share(ShareData shareParams) {
        // Any type other than wx is dropped, with no callback.
        if( shareParams.type.equals("wx") ) {
            String wxAppId = baseArgsMap.get("wx_appid");
            shareWX.share(shareParams, wxAppId);
        }
    }


    public void callback(String rawArgs, boolean isSuccess) {
        // save result code.
        basePrefEditor = basePreferences.edit();
        basePrefEditor.putInt("sdkdata_resultcode", ConstActionCode.ACTION_CODE_SHARE);
        basePrefEditor.commit();


        Map<String, String> tmp = new HashMap<>();
        // Failure reports code 400 and success code 0; both then close the activity.
        if( isSuccess ) {
            tmp.put("code", "0");
            tmp.put("message", "share success");
        } else {
            tmp.put("code", "400");
            tmp.put("message", "share fail");
        }

        Gson gson = new Gson();

        //dispatch back.
        sdkActivity.dispatchResult( gson.toJson(tmp) );

        // close webview.
        sdkActivity.finish();
    }


}
