/*
 * Holds the withdrawal authorisation settings; Gson fills type by its name and appId from the
 * app_id key.
 */
package com.dorrivan.gamecenter.sdk.envelopes.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 红包提现授权方式：wechat 或 alipay，以及对应的 appId
 */
public class OauthConfig {
    private String type;
    @SerializedName("app_id")
    private String appId;

    public String getType() {
        return type;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Prints both fields; null ones appear as "null".
     */
    @Override
    public String toString() {
        return "OauthConfig{type=" + type + ", appId=" + appId + "}";
    }
}
