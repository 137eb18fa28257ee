/*
 * Drives the payment web view. initPlugin parses the order arguments from JSON, adds the saved
 * token, and opens the pay page with them in the URL fragment. The page hands URLs back through
 * callback, which chooses a path by scheme prefix: it either launches an external payment app or
 * loads a redirect target. After an app launch, redirectOrderResultPage shows the result page for
 * the same cp_orderno. The parsed arguments live in the static payArgsMap, which MarketPlugin also
 * reads, so initPlugin must run before the callback paths and the prepay report.
 */
package com.belmedex.hywl.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belmedex.hywl.HuoyanDebugLOG;
import com.belmedex.hywl.HuoyanSDK;
import com.belmedex.hywl.HuoyanSdkUtil;
import com.belmedex.hywl.config.ConstFlag;
import com.belmedex.hywl.config.ConstUrl;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PayPlugin {

    HuoyanSDK sdkActivity;
    SharedPreferences basePreferences;
    SharedPreferences.Editor basePrefEditor;
    Map<String, String> baseArgsMap;

    /**
     * Static so MarketPlugin.setPrepareDataMap can read it; each initPlugin call replaces it for
     * every instance.
     */
    static Map<String, String> payArgsMap;

    public PayPlugin(SharedPreferences sp,  Map<String, String> args) {
        basePreferences = sp;
        baseArgsMap = args;
    }


    // 初始化支付界面
    public void initView(HuoyanSDK activity) {
        sdkActivity = activity;
        sdkActivity.initView();
        sdkActivity.show();
    }


    public void initPlugin(HuoyanSDK activity, String rawArgs) {
        sdkActivity = activity;
        // Empty string when no token has been saved.
        String token = basePreferences.getString("token", "");

        HuoyanDebugLOG.i("pay init." + rawArgs);

        Gson gson = new Gson();

        // Gson maps a JSON object to a map whose number values come back as Double, not String. A
        // null or "null" rawArgs gives null, and the put below then throws.
        payArgsMap = gson.fromJson(rawArgs, Map.class);

        // 追加TOKEN
        payArgsMap.put("token", token);

        String loadUrl = ConstUrl.urlPay.replaceAll("(http[s]?://)", ConstFlag.localProtocol);
        // Arguments go after '#' as a fragment, so they reach the page script but not the server
        // request.
        String loadData = "#" + HuoyanSdkUtil.mapToKvStr(payArgsMap);
        loadUrl += loadData;

        sdkActivity.openUrl(loadUrl, baseArgsMap.get("ua"));
    }


    public void callback(String url) {

        HuoyanDebugLOG.i("pay callback "+url);

        // 跳转支付地址.
        if( url.indexOf("belmedex://") == 0 ) {
            // support redirect pay url.
            redirectPayUrl(url);
        } else if( url.indexOf("weixin://") == 0 ) {
            // wx pay.
            wxpay(url);
        } else if (url.indexOf("alipays://")==0) {
            // alipay pay.
            alipay(url);
        } else {
            // 不支持地址.
            sdkActivity.finish();
        }
    }

    public void redirectPayUrl(String url) {
        String datastr = "";
        String paytype = "";
        // Parses pairs after the first '?'. A pair with no value is skipped and only the text
        // before a second '=' is kept. data is URL-decoded and paytype is taken as it is.
        String[] strArr = url.substring(url.indexOf("?")+1).split("&");
        for (String s : strArr) {
            String[] keyValue = s.split("=");
            if (keyValue.length>=2){
                String key = keyValue[0];
                String value = keyValue[1];
                if( key.equals("data") ) {
                    datastr = URLDecoder.decode(value);
                } else if( key.equals("paytype") ){
                    paytype = value;
                }
            }
        }

        // When no data pair is found nothing happens, and the web view stays visible and open.
        if( !datastr.equals("") ) {
            // before pay
            sdkActivity.mWebView.setVisibility(View.INVISIBLE);

            // paytype weixin treats the decoded data as an app-launch URL; any other type loads it
            // in the web view.
            if( paytype.equals("weixin") ) {
                //wx pay
                wxpay(datastr);
            } else {
                // swap url.
                sdkActivity.openUrl( datastr );
            }
        }
    }

    public void wxpay(String url) {
        HuoyanDebugLOG.i("wxpay "+url );


        // Checks that the app's package is installed before launching; if it is missing, a toast
        // is shown and the activity closes.
        if( !HuoyanSdkUtil.isInstalledPackage( HuoyanSDK.mContext, "com.tencent.mm" ) ) {
            Toast.makeText( HuoyanSDK.mContext, "请先安装微信再操作", Toast.LENGTH_LONG).show();
            sdkActivity.finish();
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            HuoyanSDK.mContext.startActivity(intent);

            // The result page loads right after the external app starts, so it is ready when the
            // user comes back.
            redirectOrderResultPage();
        }
    }

    public void alipay(String url) {
        // The shared context is cast to Activity; a context that is not an Activity throws
        // ClassCastException here, outside the try.
        final Activity context = (Activity) HuoyanSDK.mContext;

        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse( url ));
            context.startActivity(intent);

            redirectOrderResultPage();
        } catch (Exception e) {
            new AlertDialog.Builder(HuoyanSDK.mContext)
                    .setMessage("未检测到支付宝客户端，请安装后重试。")
                    .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri alipayUrl = Uri.parse("https://d.alipay.com");
                            context.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                        }
                    }).setNegativeButton("取消", null).show();

            sdkActivity.finish();
        }
    }

    public void redirectOrderResultPage() {

        // Null if the order JSON had no cp_orderno.
        final String cpOrderNo = payArgsMap.get("cp_orderno");

        // in sdk debug.
        HuoyanDebugLOG.i(payArgsMap.toString());

        // url
        String baseUrl = ConstUrl.urlOrderResult;
        baseUrl = baseUrl.replaceAll("(http[s]?://)", ConstFlag.localProtocol);

        // args
        Map<String, String> tmp = new HashMap<>();
        tmp.put("cp_orderno", cpOrderNo);

        // The base arguments and cp_orderno go into the fragment together, built by makeUrlArgs.
        String loadData = "#" + HuoyanSdkUtil.makeUrlArgs(baseArgsMap, tmp);
        String loadUrl = baseUrl + loadData;

        // open order
        sdkActivity.openUrl(loadUrl);
    }

    /**
     * The order check in marketReportPay runs on its own thread, so the web view closes without
     * waiting for it.
     */
    public void checkOrder(String rawArgs) {
        // call marketreport
        MarketPlugin.marketReportPay(HuoyanSDK.mContext);

        // close webview
        sdkActivity.finish();
    }


    /**
     * Sends a code 0 JSON result to the caller before closing.
     */
    public void finish() {
        Map<String, String> tmp = new HashMap<>();
        tmp.put("code", "0");
        tmp.put("message", "logout success");


        Gson gson = new Gson();

        //dispatch back.
        sdkActivity.dispatchResult( gson.toJson(tmp) );

        // close webview.
        sdkActivity.finish();
    }

    public void exit() {
        // close webview.
        sdkActivity.finish();
    }
}
