/*
 * Holds the exit dialog settings that checkConfig parses from the reply's data with Gson, matching
 * fields by name.
 */
package com.dorrivan.gamecenter.sdk.bean;

/**
 * 退出弹窗配置：论坛地址、图片链接和图片地址
 */
public class DybConfigBean {
    private String bbs;
    private String link;
    private String img;

    public String getBbs() {
        return bbs;
    }

    public String getLink() {
        return link;
    }

    public String getImg() {
        return img;
    }
}
