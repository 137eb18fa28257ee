/*
 * Host names and access-mode flags; the API, pay and log hosts are one host, so DOMAIN_API,
 * DOMAIN_PAY and DOMAIN_LOG each equal "d.gameapi.example", while DOMAIN_GAME is
 * "game.gameapi.example".
 */
package com.belmedex.config;

public class Const {
    public static final String DOMAIN = ".gameapi.example";

    public static final String DOMAIN_API = "d"+DOMAIN;

    public static final String DOMAIN_PAY = "d"+DOMAIN;

    public static final String DOMAIN_LOG = "d"+DOMAIN;

    public static final String DOMAIN_GAME = "game"+DOMAIN;

    public static final String DEFAULT_CPSNAME = "appdiyibo";

    //区分接入标识
    public static final String FLAG_MICROCLIENT = "XUANGAMES";    //微端方
    public static final String FLAG_MICROCLIENT_APP = "XUANGAMES_APP";  //app应用方
}
