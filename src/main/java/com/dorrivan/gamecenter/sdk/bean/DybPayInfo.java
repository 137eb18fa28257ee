/*
 * Carries one payment order from the game to payOrder, which copies most of its fields into the
 * signed request under snake_case keys. It holds only plain getters and setters. money is a whole
 * number of fen, so 600 means 6 元.
 */
package com.dorrivan.gamecenter.sdk.bean;

import java.io.Serializable;

/**
 * 支付参数，由游戏填写，SDK补充设备和渠道信息后下单
 */
public class DybPayInfo implements Serializable {
    private int orderCreateTime;//下单时间，秒
    private String deviceId;
    private String channel;
    private String subChannel;
    private String name;
    private String payName;
    private String payWay;//支付方式ID
    private int productId;
    private int money;//金额，单位分
    private String orderId;//游戏订单号
    private String callbackInfo;
    private String gameNotify;
    private String serverId;
    private String roleId;
    private String roleName;
    private String productName;

    public int getOrderCreateTime() {
        return orderCreateTime;
    }

    /**
     * Sent as order_create_time.
     */
    public void setOrderCreateTime(int orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * payOrder sends this in place of the device_id from the common fields.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Likewise replaces the common channel in payOrder.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSubChannel() {
        return subChannel;
    }

    /**
     * Likewise replaces the common sub_channel in payOrder.
     */
    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getPayWay() {
        return payWay;
    }

    /**
     * Sent as pay_way, next to pay_name.
     */
    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * The game's own order number, sent as game_order_id; the SDK's order_id comes back in
     * payOrder's reply.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCallbackInfo() {
        return callbackInfo;
    }

    public void setCallbackInfo(String callbackInfo) {
        this.callbackInfo = callbackInfo;
    }

    public String getGameNotify() {
        return gameNotify;
    }

    public void setGameNotify(String gameNotify) {
        // Sent as game_notify.
        this.gameNotify = gameNotify;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
