/*
 * Gson fills this user profile from the JSON keys of the same name, and it is read only through
 * its getters.
 */
package com.dorrivan.gamecenter.sdk.oauth.wx;

import com.google.gson.annotations.SerializedName;

/**
 * 授权用户信息（/sdk.oauth.php、/sdk.oauth_check.php 返回的 data）
 */
public class DybWxUserInfo {
    private String nickname;
    private int sex;
    private String city;
    private String country;
    /**
     * The JSON key is headimgurl, so renaming the Java field does not break parsing.
     */
    @SerializedName("headimgurl")
    private String headImgUrl;

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }
}
