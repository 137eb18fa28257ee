/*
 * Holds the reply to claiming a red packet as Gson parses it, with the payload nested in DataBean.
 */
package com.dorrivan.gamecenter.sdk.envelopes.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 领取红包的返回：status 1 成功，data.money 为领取的金额（元）
 */
public class ReceiveBean {
    private int status;
    private String info;
    /**
     * Mapped from the "data" key; it stays null when the reply has none.
     */
    @SerializedName("data")
    private DataBean dataBean;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public DataBean getDataBean() {
        return dataBean;
    }

    /**
     * Static, so it can be created without an outer ReceiveBean.
     */
    public static class DataBean {
        private String money;

        public String getMoney() {
            return money;
        }
    }
}
