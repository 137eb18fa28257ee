package com.dorrivan.integrate.redpacket.bean;

/**
 * The withdrawal account type of the config's "oauthConfig": "wechat" or "alipay", with the app id
 * used to authorise it.
 */
public class OauthConfig {
    private String appId;
    private String type;

    public String getAppId() {
        return appId;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "OauthConfig{appId=" + appId + ", type=" + type + "}";
    }
}
