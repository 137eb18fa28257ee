/*
 * Integer codes naming SDK operations, grouped by thousands: 1000s for the main flow of init,
 * login, logout and pay, 2000s for auxiliary features such as sharing, verification and promotion,
 * and 3000s for data reports.
 */
package com.belmedex.config;

public class ConstActionCode {

    //----------------------------------------------------------------------------------------------
    //SDK主要方法定义
    public static final int ACTION_CODE_INIT = 1000;
    public static final int ACTION_CODE_LOGIN = 1001;
    public static final int ACTION_CODE_LOGOUT = 1002;
    public static final int ACTION_CODE_PAY = 1003;

    //SDK辅助业务定义
    public static final int ACTION_CODE_GAMESETTING = 2000;
    public static final int ACTION_CODE_SHARE = 2001;
    public static final int ACTION_CODE_REALVERIFY = 2002;
    public static final int ACTION_CODE_BINDPHONE = 2003;
    public static final int ACTION_CODE_PROMOTO_SPLASH = 2004;
    public static final int ACTION_CODE_PROMOTO_VIEDO = 2005;
    public static final int ACTION_CODE_PROMOTO_BANNER = 2006;

    /**
     * Sits inside the 2000s action range, so a new auxiliary action code must not take the value
     * 2333.
     */
    public static final int URL_RETURN_CODE_ERRERTOKEN = 2333; //token失效

    //数据上报方法定义
    public static final int ACTION_CODE_LOG_CREATEROLE = 3001;
    public static final int ACTION_CODE_LOG_ENTERGAME = 3002;
    public static final int ACTION_CODE_LOG_LEVLUP = 3003;
    public static final int ACTION_CODE_LOG_NEWCOMMER = 3004;

    //关卡数据
    public static final int ACTION_CODE_LOG_GUANQIASTART = 3005;
    public static final int ACTION_CODE_LOG_GUANQIAEND = 3006;

    //广告报备
    public static final int ACTION_CODE_LOG_PROMOTOEXPOSE = 3007;

}
