/*
 * Holds the host names that request URLs are built from. The API, log and pay hosts are the same
 * string ("d" plus DOMAIN), and only the game host differs.
 */
package com.belmedex.hywl.config;

public class Const {
    public static final String DOMAIN = ".sdkhost.example";
    public static final String DOMAIN_API = "d"+Const.DOMAIN;
    public static final String DOMAIN_LOG = "d"+Const.DOMAIN;
    public static final String DOMAIN_PAY = "d"+Const.DOMAIN;
    public static final String DOMAIN_GAME = "game"+Const.DOMAIN;

    public static final String FLAG_MICROCLIENT = "XUANGAMES";
    public static final String FLAG_MICROCLIENT_APP = FLAG_MICROCLIENT + "_APP";
    public static final String DEFAULT_CPSNAME = "appdiyibo";
}
