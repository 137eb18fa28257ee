/*
 * Holds SDK-wide configuration in one lazily created instance from getCommonInfo, so every caller
 * reads and writes the same fields. Values go in through setters and come back through getters,
 * and each field keeps its Java default of null, 0 or false until set. A few members do more than
 * store a value. getDeviceId falls back to SdkUtil.getAndroidId and caches the result, getTime
 * derives the current time in seconds, and setLimitRegister builds the RegisterTimesLimit only on
 * its first call.
 */
package com.dorrivan.gamecenter.sdk.bean;

import android.content.Context;
import android.text.TextUtils;

import com.dorrivan.gamecenter.sdk.limit.register.RegisterTimesLimit;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

//SDK公共信息类
public class DybCommonInfo {
    private static DybCommonInfo single = null;

    private String testUrl;//测试服url
    private String appId;//appId
    private String appKey;//appKey
    private String deviceId;//设备唯一识别码

    private String channel;//渠道号
    private String subChannel;//子渠道
    private String touTiaoAppName;//头条appName
    private String touTiaoAppChannel;//头条appChannel
    private String touTiaoAid;//头条aid
    /**
     * Whole-number amount; it is 0 until setToutiaoLimitMoney is called, and no range check is
     * applied here.
     */
    private int toutiaoLimitMoney;//头条付费事件限制条件-金额
    private boolean printLog;
    private String adGameId;
    private String adAppKey;
    private boolean showFloatWindow;
    private boolean debugFloatWindow;
    private String oaid;//匿名设备标识符
    private boolean isOauthLogin;

    @Deprecated
    private String reYunGameAppKey;//热云appKey
    @Deprecated
    private String reYunTrackingIoChannelId;//热云渠道号


    private String wxAppId;//微信appId
    private String qqAppId;//QQ appId

    private boolean showEnvelopesFloatWindow;

    private boolean isAuth;//是否开启实名认证

    /**
     * Null until setLimitRegister runs, so getRegisterTimesLimit returns null before then.
     */
    private RegisterTimesLimit registerTimesLimit;


    /**
     * Defaults to 0 here, unlike the DybInitParams field of the same name, which starts at 100;
     * the setter enforces no bounds.
     */
    private int submitPayEventPercent;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DybCommonInfo getCommonInfo() {
        if (single == null) {
            single = new DybCommonInfo();
        }
        return single;
    }

    private DybCommonInfo() {

    }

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

    /**
     * TextUtils.isEmpty treats both null and "" as missing; in that case the SdkUtil.getAndroidId
     * value is stored and returned. Later calls reuse the stored value without asking again,
     * unless it was itself empty, in which case the lookup repeats.
     */
    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = SdkUtil.getAndroidId();
        }
        return deviceId;
    }

    /**
     * A non-empty id set here takes priority over the fallback in getDeviceId; passing null or ""
     * makes the next getDeviceId look the id up again.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    /**
     * Recomputed on each call by integer division of milliseconds by 1000, which drops the
     * fraction; for example, 12345678 ms gives "12345".
     */
    public String getTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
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

    public boolean isPrintLog() {
        return printLog;
    }

    public void setPrintLog(boolean printLog) {
        this.printLog = printLog;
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

    public boolean isShowFloatWindow() {
        return showFloatWindow;
    }

    public void setShowFloatWindow(boolean showFloatWindow) {
        this.showFloatWindow = showFloatWindow;
    }

    public boolean isDebugFloatWindow() {
        return debugFloatWindow;
    }

    public void setDebugFloatWindow(boolean debugFloatWindow) {
        this.debugFloatWindow = debugFloatWindow;
    }

    public boolean isAuth() {
        return isAuth;
    }

    public void setAuth(boolean auth) {
        isAuth = auth;
    }

    public int getToutiaoLimitMoney() {
        return toutiaoLimitMoney;
    }

    public void setToutiaoLimitMoney(int toutiaoLimitMoney) {
        this.toutiaoLimitMoney = toutiaoLimitMoney;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getReYunGameAppKey() {
        return reYunGameAppKey;
    }

    public void setReYunGameAppKey(String reYunGameAppKey) {
        this.reYunGameAppKey = reYunGameAppKey;
    }

    public String getReYunTrackingIoChannelId() {
        return reYunTrackingIoChannelId;
    }

    public void setReYunTrackingIoChannelId(String reYunTrackingIoChannelId) {
        this.reYunTrackingIoChannelId = reYunTrackingIoChannelId;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public boolean isShowEnvelopesFloatWindow() {
        return showEnvelopesFloatWindow;
    }

    public void setShowEnvelopesFloatWindow(boolean showEnvelopesFloatWindow) {
        this.showEnvelopesFloatWindow = showEnvelopesFloatWindow;
    }

    public String getTestUrl() {
        return testUrl;
    }

    public void setTestUrl(String testUrl) {
        this.testUrl = testUrl;
    }

    public boolean isOauthLogin() {
        return isOauthLogin;
    }

    public void setOauthLogin(boolean oauthLogin) {
        isOauthLogin = oauthLogin;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    public RegisterTimesLimit getRegisterTimesLimit() {
        return registerTimesLimit;
    }

    /**
     * Only the first call has any effect: it creates the RegisterTimesLimit with the given context
     * and sets its open flag. Once the field is non-null, later calls ignore both arguments, so
     * changing the flag afterwards has to go through getRegisterTimesLimit().setOpen.
     */
    public void setLimitRegister(boolean limitRegister, Context context) {
        if (registerTimesLimit == null) {
            registerTimesLimit = new RegisterTimesLimit(context);
            registerTimesLimit.setOpen(limitRegister);
        }
    }


    public int getSubmitPayEventPercent() {
        return submitPayEventPercent;
    }

    public void setSubmitPayEventPercent(int submitPayEventPercent) {
        this.submitPayEventPercent = submitPayEventPercent;
    }

    /**
     * Starts with a line break and puts each value on its own CRLF-terminated line. Most entries
     * read "key= value", but the last three have no space, as in "isOauthLogin=false". The output
     * leaves out testUrl, deviceId, oaid, wxAppId, qqAppId, printLog, debugFloatWindow, isAuth and
     * registerTimesLimit.
     */
    @Override
    public String toString() {
        return "\r\n" +
                "appId=" + " " + appId + "\r\n" +
                "appKey=" + " " + appKey + "\r\n" +
                "channel=" + " " + channel + "\r\n" +
                "subChannel=" + " " + subChannel + "\r\n" +

                "toutiaoAppAid=" + " " + touTiaoAid + "\r\n" +
                "toutiaoAppName=" + " " + touTiaoAppName + "\r\n" +
                "toutiaoAppChannel=" + " " + touTiaoAppChannel + "\r\n" +
                "toutiaoLimitMoney=" + " " + toutiaoLimitMoney + "\r\n" +
                "adGameId=" + " " + adGameId + "\r\n" +
                "adAppKey=" + " " + adAppKey + "\r\n" +
                "floatWindow=" + " " + showFloatWindow + "\r\n" +


                "reyunGameAppKey=" + " " + reYunGameAppKey + "\r\n" +
                "reyunTrackingIoChannelId=" + " " + reYunTrackingIoChannelId + "\r\n" +
                "envelopesFloatWindow=" + showEnvelopesFloatWindow + "\r\n" +


                "isOauthLogin=" + isOauthLogin + "\r\n" +
                "submitEventPercent=" + submitPayEventPercent+"\r\n";
    }
}
