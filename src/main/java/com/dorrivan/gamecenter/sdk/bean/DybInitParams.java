/*
 * Mutable set of start-up settings that a caller fills through setters: app identity (appId,
 * appKey, channel, subchannel), third-party app ids, ad and touTiao values, and feature switches.
 * It carries many of the values that DybCommonInfo stores, sometimes under different names such as
 * subchannel and touTiaoLimitMoney. Every field keeps its Java default until set, except
 * submitPayEventPercent, which starts at 100. No setter validates its input.
 */
package com.dorrivan.gamecenter.sdk.bean;

//SDK初始化信息
public class DybInitParams {

    private boolean isDebug;//是否开启debug模式
    private String appId;
    private String appKey;

    private String channel;
    /**
     * Lower-case c in both the field and its accessors (getSubchannel/setSubchannel), unlike
     * subChannel in DybCommonInfo.
     */
    private String subchannel;
    private boolean openFloatWindow;

    private String wxAppId;//微信appId
    private String qqAppId;//QQ appId

    private boolean openEnvelopesFloatWindow;//是否开启福包浮窗




    /**
     * Whole-number amount, 0 when never set; setTouTiaoLimitMoney accepts any int, including
     * negatives.
     */
    private int touTiaoLimitMoney;//头条付费事件限制购买金额
    private String adGameId;//广告游戏id
    private String adAppKey;//广告appKey

    private boolean openOauthLogin;//是否开启一键登录 true 开启 false 关闭

    /**
     * Holds only the boolean; DybCommonInfo.setLimitRegister takes the same kind of flag together
     * with a Context, which this class does not hold.
     */
    private boolean limitRegister;//是否开启注册限制 true 开启 false 关闭

    private String touTiaoAppName;
    private String touTiaoAppChannel;
    private String touTiaoAid;

    /**
     * The only field with a non-default starting value: an object whose setter is never called
     * reports 100, while DybCommonInfo's counterpart starts at 0.
     */
    private int submitPayEventPercent=100;//上传付费事件的比例

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSubchannel() {
        return subchannel;
    }

    public void setSubchannel(String subchannel) {
        this.subchannel = subchannel;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public boolean isOpenFloatWindow() {
        return openFloatWindow;
    }

    public void setOpenFloatWindow(boolean openFloatWindow) {
        this.openFloatWindow = openFloatWindow;
    }

    public boolean isOpenEnvelopesFloatWindow() {
        return openEnvelopesFloatWindow;
    }

    public void setOpenEnvelopesFloatWindow(boolean openEnvelopesFloatWindow) {
        this.openEnvelopesFloatWindow = openEnvelopesFloatWindow;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    public boolean isOpenOauthLogin() {
        return openOauthLogin;
    }

    public void setOpenOauthLogin(boolean openOauthLogin) {
        this.openOauthLogin = openOauthLogin;
    }

    public boolean isLimitRegister() {
        return limitRegister;
    }

    public void setLimitRegister(boolean limitRegister) {
        this.limitRegister = limitRegister;
    }

    public String getTouTiaoAppName() {
        return touTiaoAppName;
    }

    public void setTouTiaoAppName(String touTiaoAppName) {
        this.touTiaoAppName = touTiaoAppName;
    }

    public String getTouTiaoAppChannel() {
        return touTiaoAppChannel;
    }

    public void setTouTiaoAppChannel(String touTiaoAppChannel) {
        this.touTiaoAppChannel = touTiaoAppChannel;
    }

    public String getTouTiaoAid() {
        return touTiaoAid;
    }

    public void setTouTiaoAid(String touTiaoAid) {
        this.touTiaoAid = touTiaoAid;
    }

    public int getTouTiaoLimitMoney() {
        return touTiaoLimitMoney;
    }

    public void setTouTiaoLimitMoney(int touTiaoLimitMoney) {
        this.touTiaoLimitMoney = touTiaoLimitMoney;
    }

    public String getAdGameId() {
        return adGameId;
    }

    public void setAdGameId(String adGameId) {
        this.adGameId = adGameId;
    }

    public String getAdAppKey() {
        return adAppKey;
    }

    public void setAdAppKey(String adAppKey) {
        this.adAppKey = adAppKey;
    }

    public int getSubmitPayEventPercent() {
        return submitPayEventPercent;
    }

    /**
     * Stored unchanged; values below 0 or above 100 are neither rejected nor clamped here.
     */
    public void setSubmitPayEventPercent(int submitPayEventPercent) {
        this.submitPayEventPercent = submitPayEventPercent;
    }
}
