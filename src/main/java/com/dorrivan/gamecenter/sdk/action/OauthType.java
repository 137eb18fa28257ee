/*
 * String values for OAuth types; wxAuth matches against WECHAT.
 */
package com.dorrivan.gamecenter.sdk.action;

public class OauthType {
    public static final String WECHAT = "wechat";   //微信
    public static final String QQ = "qq";   //QQ
    public static final String WEIBO = "weibo"; //微博

}
