/*
 * Shared SDK constants and process-wide mutable state: feature switches, storage key names,
 * protocol prefixes, share parameters and a splash exposure counter, all static and read directly
 * by other classes.
 */
package com.belmedex.config;

public class ConstFlag {
    //----------------------------------------------------------------------------------------------
    //activity application
    //----------------
    public static final String MICROClIENT_SDK_VERSION = "1.0.0";

    public static boolean isHttps = true;           //测试开关
    /**
     * HPublicDebugLog copies this into its own field when it loads, so changing it afterwards has
     * no effect on logging; call HPublicDebugLog.setIsShowLog instead.
     */
    public static boolean isDebugLog = false;       //若非debug 开关关闭log输出
    public static boolean isOurPay = true;          //普通渠道支付 走我们的支付功能
    public static boolean isOurLogin = true;        //我们的游戏登陆

    //媒介 统一前缀
    public static final String APKTAG = "hywlapk";
    //sp 索引前缀
    public static final String SDKDATA = "sdkdata ";

    public static final String SDKDATA_ACTIONCODE = "sdkdata_actioncode";
    public static final String SDKDATA_ACTIONARGS = "sdkdata_actionargs";

    public static final String SDKDATA_OPENID = "open_id";
    public static final String SDKDATA_TOKEN = "token";

    public static final String SDKDATA_USERNAME = "nickname";
    public static final String SDKDATA_GAMEID = "game_id";

    public static final String SDKDATA_APPID = "app_id";
    public static final String SDKDATA_ADID = "adid";

    public static final String SDKDATA_LASTLOGINTIME = "sdkdata_lastlogintime";

    //action code  success callback
    public static final String SDKDATA_RESULTCODE = "sdkdata_resultcode";
    public static final String SDKDATA_RESULTSTR = "sdkdata_resultsrt";

    //网络协议固定头  http
    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
    public static final String protocolRegex = "(http[s]?://)";
    public static String localProtocol = HTTP;

    //log 统计key
    public static final String secretHylog = "LOG_SECRET_PLACEHOLDER";

    //shareAction定义参数
    public static final String SHARETYPE_WX = "wx";
    public static final String SHARETYPE_WXTL = "wxtl";
    public static String shareTitle = "";
    public static String shareDesc = "";
    public static String shareImg = "";
    public static String shareUrl = "";

    //splash 曝光计数
    public static int splashExposeCount = 0;

    //基类 activity  web 作用
    public static int baseActivityViewId = 2019666;
}
