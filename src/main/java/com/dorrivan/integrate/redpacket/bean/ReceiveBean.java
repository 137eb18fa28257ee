package com.dorrivan.integrate.redpacket.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The api/redPackReceive reply. Like every other red-packet endpoint it answers with "code" (200
 * on success); data.money is the claimed amount in yuan, as text.
 */
public class ReceiveBean {
    @SerializedName("code")
    private int status;
    @SerializedName("data")
    private DataBean dataBean;

    public int getStatus() {
        return status;
    }

    public DataBean getDataBean() {
        return dataBean;
    }

    public static class DataBean {
        private String money;

        public String getMoney() {
            return money;
        }
    }
}
