/*
 * Holds the market-reporting setup in static fields and routes SDK events to MarketReportPlugin.
 * initPlugin and the two create hooks each copy the same argument keys into the static id, key and
 * ua fields and then call the matching MarketReportPlugin hook, which reads those fields back, so
 * a setup call must run before the report hooks see real values. marketReportLog picks a report by
 * matching fragments of the request URL. setOrderDataMap and setLoginCallbackDataMap fill the
 * shared maps, and marketReportPay checks the order on a background thread before handing off.
 * sendReportLog builds a signed parameter map and posts it with the stored user agent.
 */
package com.belmedex.hywl.plugin;

import android.content.Context;

import com.google.gson.Gson;
import com.belmedex.hywl.HuoyanDebugLOG;
import com.belmedex.hywl.HuoyanSdkUtil;
import com.belmedex.hywl.config.ConstFlag;
import com.belmedex.hywl.config.ConstUrl;
import com.belmedex.hywl.util.MD5Helper;
import com.belmedex.hywl.util.okhttp.HttpRequest;
import com.belmedex.hywl.util.okhttp.HttpReturnData;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MarketPlugin {
    /**
     * These start as empty strings but become null after setup if the argument map lacks the key,
     * since Map.get returns null for a missing key.
     */
    public static String ourAppId = "";
    public static String ourGameId = "";
    public static String ourAdid = "";

    public static String marketAppId = "";
    public static String marketAppKey = "";
    public static String marketGameId = "";
    public static String marketGameKey = "";

    public static String ua = "";

    /**
     * Holds the caller's map itself, not a copy; sendReportLog calls toString on it, so a setup
     * method must run before any report is sent.
     */
    public static Map<String, String> baseArgsMap;

    /**
     * Replaced by setPrepareDataMap with PayPlugin's parsed pay arguments.
     */
    static Map<String, String> prepareDataMap = new HashMap<>();
    /**
     * Filled by setOrderDataMap and by marketReportPay; MarketReportPlugin also reads its
     * is_finish_pay entry.
     */
    static Map<String, String> orderDataMap = new HashMap<>();
    /**
     * Replaced as a whole by setLoginCallbackDataMap; isMarketReport reads only its
     * is_match_belong entry.
     */
    static Map<String, String> loginCallbackDataMap = new HashMap<>();

    // 参数初始化
    public static void initPlugin(Context context, Map<String, String> args) {
        // The key mapping here is the same as in the two create hooks below, so a renamed key must
        // be changed in all three.
        baseArgsMap = args;
        ourAppId = baseArgsMap.get("app_id");
        ourGameId = baseArgsMap.get("game_id");
        ourAdid = baseArgsMap.get("adid");

        marketAppId = args.get("third_appid");
        marketAppKey = args.get("third_appkey");
        marketGameId = args.get("third_gameid");
        marketGameKey = args.get("third_gamekey");
        ua = args.get("ua");

        HuoyanDebugLOG.i("marketlog init..");
        // Runs after the fields are set because marketReportInit copies the four third-party
        // values from them.
        MarketReportPlugin.marketReportInit(context);
    }


    // 注册生命周期回调函数:onCreateApplication
    public static void marketOnCreateApplication(Context context, Map<String, String> args) {
        // 参数初始化
        baseArgsMap = args;
        ourAppId = baseArgsMap.get("app_id");
        ourGameId = baseArgsMap.get("game_id");
        ourAdid = baseArgsMap.get("adid");

        marketAppId = args.get("third_appid");
        marketAppKey = args.get("third_appkey");
        marketGameId = args.get("third_gameid");
        marketGameKey = args.get("third_gamekey");
        ua = args.get("ua");

        HuoyanDebugLOG.i("marketlog createapplication..");
        MarketReportPlugin.marketReportOnCreateApplication(context);
    }

    // 注册生命周期回调函数:onCreate
    public static void marketOnCreate(Context context, Map<String, String> args) {
        // 参数初始化
        baseArgsMap = args;
        ourAppId = baseArgsMap.get("app_id");
        ourGameId = baseArgsMap.get("game_id");
        ourAdid = baseArgsMap.get("adid");

        marketAppId = args.get("third_appid");
        marketAppKey = args.get("third_appkey");
        marketGameId = args.get("third_gameid");
        marketGameKey = args.get("third_gamekey");
        ua = args.get("ua");

        HuoyanDebugLOG.i("marketlog create..");
        MarketReportPlugin.marketReportOnCreate(context);
    }

    // 注册生命周期回调函数:onResume
    public static void marketOnResume(Context context) {
        HuoyanDebugLOG.i("marketlog resume..");
        MarketReportPlugin.marketReportOnResume(context);
    }

    // 注册生命周期回调函数:onPause
    public static void marketOnPause(Context context) {
        HuoyanDebugLOG.i("marketlog pause..");
        MarketReportPlugin.marketReportOnPause(context);
    }


    // onRequestPermissionsResult
    public static void marketOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        HuoyanDebugLOG.i("marketlog requestPermissionsResult..");
        MarketReportPlugin.marketReportOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    // 不同步骤上报
    public static void marketReportLog(Context context, String url) {
        // Passes a fresh empty map so the report hooks never receive null extra arguments.
        marketReportLog(context, url, new HashMap<String, String>());
    }


    // 不同步骤上报
    public static void marketReportLog(Context context, String url, Map<String, String> logArgsMap) {
        // Checks run in this order and only the first match fires, so a URL containing two of
        // these fragments goes to the earlier branch; a URL matching none is ignored.
        if (url.contains(ConstUrl.urlEnterGameLog)) {
            HuoyanDebugLOG.i("marketlog enter..");
            MarketReportPlugin.marketReportEnterGame(context, url, logArgsMap);
        } else if(url.contains(ConstUrl.urlCreateRoleLog)) {
            HuoyanDebugLOG.i("marketlog createrole..");
            MarketReportPlugin.marketReportCreateRole(context, url, logArgsMap);
        } else if(url.contains(ConstUrl.urlLevelUpLog)) {
            HuoyanDebugLOG.i("marketlog levelup..");
            MarketReportPlugin.marketReportLevelUp(context, url, logArgsMap);
        } else if (url.contains(ConstUrl.urlPreparepay)) {
            HuoyanDebugLOG.i("marketlog prepay.." + url);
            setPrepareDataMap(url);
        }

    }


    // 预下单上报接口
    public static void setPrepareDataMap(String url) {
        // The url is not read; this points at PayPlugin's static payArgsMap, which is null until a
        // PayPlugin's initPlugin has parsed its arguments.
        prepareDataMap = PayPlugin.payArgsMap;

    }

    // 下单上报接口
    public static void setOrderDataMap(String url) {
        // Everything after the first '?' is split into pairs, e.g. "x?a=1&orderno=77" gives a=1
        // and orderno=77 and stores "77". Without a '?' indexOf gives -1, so the whole string is
        // parsed. A pair with no value, like "orderno=", is skipped. A value containing '=' keeps
        // only the part before it.
        String[] strArr = url.substring(url.indexOf("?")+1).split("&");
        for (String s : strArr) {
            String[] s1 = s.split("=");
            if (s1.length>=2){
                String key = s1[0];
                String value = s1[1];
                if( key.equals("orderno") ) {
                    orderDataMap.put("orderno", value);
                }
            }
        }
    }

    // 登陆回调上报接口
    public static void setLoginCallbackDataMap (Map m) {
        // Takes a raw Map; its values are later read as Strings.
        loginCallbackDataMap = m;
    }



    public static boolean isMarketReport() {
        // True only when is_match_belong is the string "1"; a missing key or any other value, such
        // as "0", gives false.
        String isMarketReport = loginCallbackDataMap.get("is_match_belong");
        if(  isMarketReport != null && isMarketReport.equals("1") ){
            return true;
        }
        return false;
    }

    // 支付上报
    public static void marketReportPay(final Context context) {

        HuoyanDebugLOG.i("mareketlog pay ");

        String orderno = orderDataMap.get("orderno");
        // Skips the network check when setOrderDataMap recorded no order number or recorded an
        // empty one.
        if(orderno == null || orderno.equals("")) {

            HuoyanDebugLOG.i( "orderno empty." );

            return;
        }

        // The call runs on a new thread because OkHttp's execute blocks; the caller returns at
        // once.
        new Thread() {
            @Override
            public void run() {

                // Replaces the scheme of the check URL with ConstFlag.localProtocol, then appends
                // the order number and _isEchoData=1 as query parameters.
                String url = ConstUrl.urlCheckOrder.replaceAll("(http[s]?://)", ConstFlag.localProtocol)
                        + "?order_no=" + orderDataMap.get("orderno")
                        + "&_isEchoData=" + 1;

                Request.Builder builder = HttpRequest.requestBuilder;
                OkHttpClient okHttpClient = HttpRequest.okHttpClient;

                try {
                    Request request = builder.url(url).get().build();

                    Response response = okHttpClient.newCall(request).execute();
                    String responseBody = response.body().string();

                    Gson gson = new Gson();

                    HttpReturnData httpReturnData = gson.fromJson(responseBody, HttpReturnData.class);

                    HuoyanDebugLOG.i("checkorder back : "+httpReturnData.code+", "+httpReturnData.message);

                    // Only code 0 marks the order as paid. Any other code, or an exception while
                    // fetching or parsing, leaves orderDataMap unchanged and sends no report.
                    if( httpReturnData.code == 0 ) {
                        // 代表支付成功.
                        orderDataMap.put("is_finish_pay", "1" );
                        MarketReportPlugin.marketReportPay(context);
                    }

                } catch (IOException ie) {
                    ie.printStackTrace();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }

            }
        }.start();
    }



    public static void sendReportLog(Context context, String cpsName, String reportAppId, String reportAppKey, String reportGameid, String reportGamekey, String reportStep) {
        // Forwards with an empty report_json.
        sendReportLog( context, cpsName, reportAppId, reportAppKey, reportGameid, reportGamekey, reportStep, "");
    }


    public static void sendReportLog(Context context, String cpsName, String reportAppId, String reportAppKey, String reportGameid, String reportGamekey, String reportStep, String reportJson) {

        // Calls toString on baseArgsMap, so this throws if no setup method has stored the argument
        // map.
        HuoyanDebugLOG.i("sendReportLog  "+cpsName+", "+reportAppId+", "+reportAppKey+", "+reportGameid+", "+reportGamekey+", "+reportStep+", " +baseArgsMap.toString());

        String url = "";

        Map<String, String> data = new HashMap<>();
        data.put("app_id", ourAppId);
        data.put("game_id", ourGameId);
        data.put("adid", ourAdid);
        data.put("cps_name", cpsName);
        data.put("report_appid", reportAppId);
        data.put("report_appkey", reportAppKey);
        data.put("report_gameid", reportGameid);
        data.put("report_gamekey", reportGamekey);
        data.put("report_step", reportStep);
        data.put("report_json", reportJson);
        data.put("device_brand", HuoyanSdkUtil.getBrand());
        data.put("device_model", HuoyanSdkUtil.getModel());
        data.put("device_release", HuoyanSdkUtil.getRelease());
        data.put("device_serial", HuoyanSdkUtil.getSerial());

        // The signature covers the fourteen entries put above, so a new field must be added before
        // this line to be included in the signature.
        data.put("sign", MD5Helper.md5(data, "YOUR_SIGN_SALT"));

        // 域名不用改, 只改前缀http, not http
        url = ConstUrl.urlCpsPromotoReportStepLog.replaceAll("(http[s]?://)", ConstFlag.localProtocol);


        Map<String, String> headers = new HashMap<>();
        // The User-Agent is the ua argument stored at setup.
        headers.put("User-Agent", ua);

        HuoyanDebugLOG.i("url: "+url+", data: "+data.toString() + ", ua : " + ua);

        HttpRequest.post( url , headers, data);

    }
}
