package com.belmedex.hywl.config;

public class ConstFlag {

    public static String shareTitle = "";
    public static String shareDesc = "";
    public static String shareImg = "";
    public static String shareUrl = "";

    public static boolean isDebugLog = true;
    public static boolean isOurPay = true;

    public static final String MICROClIENT_SDK_VERSION = "1.0.0";
    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
    public static final String PROTOCOL_BELMEDEX = "belmedex://";
    public static final String PROTOCOL_BELMEDEX_LOGIN = "belmedex://login";
    public static final String PROTOCOL_BELMEDEX_LOGOUT = "belmedex://logout";
    public static final String PROTOCOL_BELMEDEX_EXIT = "belmedex://exit";
    public static final String PROTOCOL_BELMEDEX_REALVERIFY = "belmedex://realverify";
    public static final String PROTOCOL_BELMEDEX_BINDPHONE = "belmedex://bindphone";
    public static final String PROTOCOL_BELMEDEX_PAY = "belmedex://pay";
    public static final String PROTOCOL_BELMEDEX_CHECKORDER = "belmedex://checkorder";
    public static final String PROTOCOL_WEIXIN = "weixin://";
    public static final String PROTOCOL_ALIPAY = "alipays://";

    public static int baseActivityViewId = 2019666;

    public static final String PAYTYPE_ALIPAY = "alipay";
    public static final String PAYTYPE_WX = "weixin";

    /**
     * ConstUrl reads this when its static fields are initialised, so later changes do not alter
     * those constants. The plugins reapply the current value by replacing protocolRegex matches in
     * the URL at call time.
     */
    public static String localProtocol = HTTPS;

    public static final String SHARETYPE_WX = "wx";
    public static final String SHARETYPE_WXTL = "wxtl";

    public static final String SDKDATA = "sdkdata ";
    public static final String SDKDATA_APPID = "app_id";
    public static final String SDKDATA_GAMEID = "game_id";
    public static final String SDKDATA_ADID = "adid";
    /**
     * The app_id to token keys double as JSON field names in the login callback. LoginPlugin
     * copies only fields with exactly these names into preferences.
     */
    public static final String SDKDATA_OPENID = "open_id";
    public static final String SDKDATA_USERNAME = "nickname";
    public static final String SDKDATA_TOKEN = "token";
    public static final String SDKDATA_LASTLOGINTIME = "sdkdata_lastlogintime";
    public static final String SDKDATA_ACTIONCODE = "sdkdata_actioncode";
    public static final String SDKDATA_ACTIONARGS = "sdkdata_actionargs";
    public static final String SDKDATA_RESULTCODE = "sdkdata_resultcode";
    public static final String SDKDATA_RESULTSTR = "sdkdata_resultsrt";

    public static final String APKTAG = "hywlapk";

    public static final String protocolRegex = "(http[s]?://)";

    public static int splashExposeCount = 0;

    public static final String secretHylog ="YOUR_HYLOG_SECRET";


}
