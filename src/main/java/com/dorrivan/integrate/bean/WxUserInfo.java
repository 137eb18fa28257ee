/*
 * Write-only holder for a WeChat profile: the fields have setters but no getters, so toString, one
 * comma-separated line, is the only way they are read back.
 */
package com.dorrivan.integrate.bean;

/**
 * The WeChat user a channel's WeChat auth check reports.
 */
public class WxUserInfo {
    private String city;
    private String country;
    private String headImgUrl;
    private String nickname;
    /**
     * An int that stays 0 until set; the code gives its values no meaning.
     */
    private int sex;

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    @Override
    public String toString() {
        return "nickname=" + nickname + ", sex=" + sex + ", city=" + city + ", country=" + country + ", headImgUrl=" + headImgUrl;
    }
}
