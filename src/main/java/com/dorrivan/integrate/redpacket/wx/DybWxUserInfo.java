package com.dorrivan.integrate.redpacket.wx;

/**
 * The bound account's profile, the "data" of the api/oauth reply (for WeChat and Alipay alike).
 */
public class DybWxUserInfo {
    private String headImgUrl;
    private String nickname;

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getNickname() {
        return nickname;
    }
}
