/*
 * Holds the payment methods the server has opened, with an overall switch and the list of
 * individual ways.
 */
package com.dorrivan.gamecenter.sdk.bean;

import java.util.ArrayList;

/**
 * 后台开放的支付方式
 */
public class PayWayInfoBean {
    private String info;
    private int payStatus;// 0 未开启
    /**
     * Starts as an empty list, so a bean that nobody filled reports no ways rather than null.
     */
    private ArrayList<PayWayInfo> payWayInfoList = new ArrayList<>();

    public void setInfo(String info) {
        this.info = info;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public ArrayList<PayWayInfo> getPayWayInfoList() {
        return payWayInfoList;
    }

    public void setPayWayInfoList(ArrayList<PayWayInfo> payWayInfoList) {
        this.payWayInfoList = payWayInfoList;
    }
}
