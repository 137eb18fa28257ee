/*
 * Carries one event report. The caller sets event-specific data through setters: event type, order
 * and payment details, role and server info, user, channel and sign. The class fills in device and
 * app details itself. Those getters ignore their same-named fields and compute a fresh value on
 * each call from DybSdkMatrix.getActivity(), android.os.Build or the DybCommonInfo singleton.
 * String constants name the event types, ad event names, payment steps and their result values.
 */
package com.dorrivan.gamecenter.sdk.bean;

import android.os.Build;

import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.utils.DybAdUtils;
import com.dorrivan.gamecenter.sdk.utils.IpUtil;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

//上传数据bean
public class SubmitDataBean {

    private String eventExtraInfo;//具体事件的额外内容

    private String appId;
    private String orderId; // 订单id
    private String gameOrderId; // 游戏订单号
    private int orderMoney; // 付款金额
    private String productName; // 商品名称
    private String productDes; // 商品描述
    private int gameCoin;   // 游戏币
    private int platformCoin;   // 平台币
    private String callBackInfo; // 回传参数
    private String extraInfo;   //预留 用户扩展信息

    private String serverId;    // 服务器id
    private String serverName;  // 服务器名
    private String roleId;  // 角色id
    private String roleName;    // 角色名
    private String roleLevel;   // 角色等级
    private String roleVip;     // 角色vip

    private String roleMoney;   // 角色拥有钱数
    private String roleParty;   // 角色所在帮派

    private String paymentType; // 支付类型
    private String sign;
    private String eventType;
    private String userId;//用户id
    /**
     * There is no setter, so getCurrency always returns "RMB".
     */
    private String currency="RMB";
    private String channel;//渠道号
    private String subChannel;//子渠道号
    private String version;//版本号
    private int time;//时间

    private String subType;//二级事件

    /**
     * Generic event type names. The AD_ group below uses different strings (AD_ACTIVATE is
     * "MOBILEAPP_ACTIVITE" while ACTIVATE is "ACTIVATE"), so the two sets are not interchangeable.
     */
    public static final String EVENT= "EVENT";// 事件
    public static final String ACTIVATE = "ACTIVATE";// 激活
    public static final String REG = "REG";// 注册
    public static final String LOGIN = "LOGIN";// 登录
    public static final String ENTER_GAME = "ENTER_GAME";// 进入游戏
    public static final String CREATE_ROLE = "CREATE_ROLE";// 创建角色
    public static final String LEVEL_UP = "LEVEL_UP";// 玩家等级提升
    public static final String PAY = "PAY";// 支付
    public static final String EXIT = "EXIT";// 游戏退出

    public static final String AD_ACTIVATE = "MOBILEAPP_ACTIVITE";// 激活
    public static final String AD_REG = "MOBILEAPP_REG";// 注册
    public static final String AD_LOGIN = "MOBILEAPP_LOGIN";// 登录
    public static final String AD_EXIT = "MOBILEAPP_EXIT";// 游戏退出
    public static final String AD_PAY = "MOBILEAPP_COST";// 支付

    /**
     * Step names within the payment flow; they are compared as exact strings.
     */
    public static final String NODE_SELECT_PAY_WAY = "CHOOSE_PAY" ;//用户选择支付方式
    public static final String NODE_SHOW_PAY_DLG = "OPEN_PAY_CHOOSE";
    /**
     * The value includes a trailing space, so any comparison or match against it must include that
     * space.
     */
    public static final String NODE_PLACE_ORDER = "ORDERED ";
    /**
     * Both success markers are "OK" and both failure markers are "FAIL", so the value alone does
     * not say which step it came from; the step name has to be sent with it.
     */
    public static final String EXTAR_SHOW_PAY_DLG_SUCCESS = "OK";
    public static final String EXTAR_PLACE_ORDER_SUCCESS = "OK";
    public static final String EXTAR_SHOW_PAY_DLG_FAILD = "FAIL";
    public static final String EXTAR_PLACE_ORDER_FAILD = "FAIL";

    public static final String EXTAR_PAY_ALI = "ALIPAY";
    public static final String EXTAR_PAY_WX = "WXPAY";
    public static final String EXTAR_PAY_CANCEL = "CLOSE";

    public static final String GPRS = "gprs";
    public static final String WIFI = "wifi";
    public static final String OTHER = "other";


    //app版本号
    private String appVersion;

    /**
     * Ignores the appVersion field and recomputes the value through SdkUtil.packageCode on the
     * current activity on each call.
     */
    public String getAppVersion() {
        return SdkUtil.packageCode(DybSdkMatrix.getActivity());
    }

    //终端类型  android
    private String appType;

    /**
     * Always returns "android", whatever the appType field holds.
     */
    public String getAppType() {
        return "android";
    }

    //设备唯一识别码
    private String device1;

    /**
     * Goes straight to SdkUtil.getAndroidId, whereas getDevice2 uses DybCommonInfo.getDeviceId,
     * which prefers an id set through setDeviceId; the two agree unless a non-empty id was set
     * there.
     */
    public String getDevice1() {
        return SdkUtil.getAndroidId();
    }

    // 设备唯一标识
    private String device2;

    public String getDevice2() {
        return DybCommonInfo.getCommonInfo().getDeviceId();
    }

    //设备mac地址
    private String device3;

    /**
     * Calls DybAdUtils.getWifiMac twice, once for the log line and once for the returned value.
     */
    public String getDevice3() {
        LogUtil.i("device3=" + DybAdUtils.getWifiMac());
        return DybAdUtils.getWifiMac();
    }

    /**
     * Turns a null oaid from DybCommonInfo into "", so callers always get a non-null string; an
     * empty value passes through unchanged.
     */
    public String getOaid() {
        String oaid = DybCommonInfo.getCommonInfo().getOaid();
        if (oaid == null) {
            oaid = "";
        }
        return oaid;
    }

    //ip地址
    private String ip;

    /**
     * Computed fresh from the current activity on each call rather than read from the ip field.
     */
    public String getIp() {
        return IpUtil.getIp(DybSdkMatrix.getActivity());
    }

    //网络类型
    private String networkType;

    public String getNetworkType() {
        return DybAdUtils.getNetworkType(DybSdkMatrix.getActivity());
    }

    private String osVersion;

    /**
     * Read from Build.VERSION.RELEASE, the user-visible Android version string.
     */
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private String resolution;//屏幕分辨率

    public String getResolution() {
        return DybAdUtils.getDisplayInformation(DybSdkMatrix.getActivity());
    }

    /**
     * Returns Build.BRAND; there is no manufacturer field.
     */
    public String getManufacturer() {
        return Build.BRAND;
    }

    private String deviceType;

    /**
     * Returns Build.MODEL rather than the deviceType field.
     */
    public String getDeviceType() {
        return Build.MODEL;
    }

    //运营商
    public String getCarrier() {
        // No backing field; each call asks DybAdUtils using the current activity.
        return DybAdUtils.getCarrier(DybSdkMatrix.getActivity());
    }

    //当前应用包名
    private String packageName;

    /**
     * Calls a method directly on DybSdkMatrix.getActivity(), so an activity must be available when
     * this is called.
     */
    public String getPackageName() {
        return DybSdkMatrix.getActivity().getPackageName();
    }

    public String getEventExtraInfo() {
        return eventExtraInfo;
    }

    public void setEventExtraInfo(String eventExtraInfo) {
        this.eventExtraInfo = eventExtraInfo;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * The accessors spell it subchannel with a lower-case c while the field is subChannel, so the
     * JavaBeans property name derived from them is "subchannel".
     */
    public String getSubchannel() {
        return subChannel;
    }

    public void setSubchannel(String subchannel) {
        this.subChannel = subchannel;
    }

    /**
     * Looks up the "dyb_sdk_version" string resource id through ResourceUtil and reads it from the
     * current activity's resources; it does not return the value stored by setVersion.
     */
    public String getSdkVersion() {
        return DybSdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("dyb_sdk_version"));
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public int getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(int orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDes() {
        return productDes;
    }

    public void setProductDes(String productDes) {
        this.productDes = productDes;
    }

    public int getGameCoin() {
        return gameCoin;
    }

    public void setGameCoin(int gameCoin) {
        this.gameCoin = gameCoin;
    }

    public int getPlatformCoin() {
        return platformCoin;
    }

    public void setPlatformCoin(int platformCoin) {
        this.platformCoin = platformCoin;
    }

    public String getCallBackInfo() {
        return callBackInfo;
    }

    public void setCallBackInfo(String callBackInfo) {
        this.callBackInfo = callBackInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public String getRoleMoney() {
        return roleMoney;
    }

    public void setRoleMoney(String roleMoney) {
        this.roleMoney = roleMoney;
    }

    public String getRoleParty() {
        return roleParty;
    }

    public void setRoleParty(String roleParty) {
        this.roleParty = roleParty;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * No backing field; reads the value live from DybCommonInfo, so it reflects whatever was last
     * set there.
     */
    public String getReyunTrackingIOChannelId() {
        return DybCommonInfo.getCommonInfo().getReYunTrackingIoChannelId();
    }


}
