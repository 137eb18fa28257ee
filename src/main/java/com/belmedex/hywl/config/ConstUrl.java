/*
 * Endpoint URLs, each built once at class initialisation as localProtocol plus host plus path. Pay
 * and order-result pages use DOMAIN_PAY and log endpoints use DOMAIN_LOG, but with the current
 * Const values all of them resolve to the same host as the API ones.
 */
package com.belmedex.hywl.config;

public class ConstUrl {
    public static final String URL_GETCONF_WHEN_OPEN = ConstFlag.localProtocol + Const.DOMAIN_API + "/microClientApp/getClientOpenConf";

    /**
     * These view pages are opened in the SDK window. LoginPlugin and BindphonePlugin swap the
     * scheme for the current localProtocol and append '#' plus the arguments.
     */
    public static final String urlLogin = ConstFlag.localProtocol + Const.DOMAIN_API + "/view/belmedex/login.php";
    public static final String urlPay = ConstFlag.localProtocol + Const.DOMAIN_PAY + "/view/belmedex/pay.php";
    public static final String urlBindPhone = ConstFlag.localProtocol + Const.DOMAIN_API + "/view/belmedex/bindphone.php";
    public static final String urlRealverify = ConstFlag.localProtocol + Const.DOMAIN_API + "/view/belmedex/realverify.php";
    public static final String urlOrderResult = ConstFlag.localProtocol + Const.DOMAIN_PAY + "/view/belmedex/orderresult.php";
    public static final String urlGameSetting = ConstFlag.localProtocol + Const.DOMAIN_API + "/appApi/getGameSetting";
    public static final String urlPreparepay = ConstFlag.localProtocol + Const.DOMAIN_API + "/appApi/preparepay";
    public static final String urlCheckOrder = ConstFlag.localProtocol + Const.DOMAIN_API + "/checkorder";
    public static final String urlCreateRoleLog = ConstFlag.localProtocol + Const.DOMAIN_LOG + "/appApi/createRoleLog";
    public static final String urlEnterGameLog = ConstFlag.localProtocol + Const.DOMAIN_LOG + "/appApi/enterGameLog";
    public static final String urlLevelUpLog = ConstFlag.localProtocol + Const.DOMAIN_LOG + "/appApi/levelUpLog";
    public static final String urlCpsPromotoReportStepLog = ConstFlag.localProtocol + Const.DOMAIN_LOG + "/appApi/promotoReportStepLog";
}
