/*
 * Plain value holder for four on/off switches (verify code, float window, debug mode, auth) and a
 * float-window config string; the constructor sets all five at once, and each can be changed later
 * through its setter.
 */
package com.dorrivan.gamecenter.sdk.bean;

public class DybInitBean {

    private boolean openVerifyCode;//是否开启验证码  true开启，false关闭
    private boolean openFloatWindow;//是否开启浮窗 true 开启，false 关闭
    private boolean debugMode;//是否开启debug调试模式 true开启，false 关闭
    private boolean openAuth;//是否开启实名认证   true 开启  false 关闭

    private String floatWindowConfig;


    /**
     * Every argument is stored as given; floatWindowConfig may be null and is neither parsed nor
     * checked here, so any format rules belong to whatever reads it.
     */
    public DybInitBean(boolean openVerifyCode, boolean openFloatWindow, boolean debugMode, boolean openAuth, String floatWindowConfig) {
        this.openVerifyCode = openVerifyCode;
        this.openFloatWindow = openFloatWindow;
        this.debugMode = debugMode;
        this.openAuth = openAuth;
        this.floatWindowConfig = floatWindowConfig;
    }


    public String getFloatWindowConfig() {
        return floatWindowConfig;
    }

    public void setFloatWindowConfig(String floatWindowConfig) {
        this.floatWindowConfig = floatWindowConfig;
    }

    public boolean isOpenVerifyCode() {
        return openVerifyCode;
    }

    public void setOpenVerifyCode(boolean openVerifyCode) {
        this.openVerifyCode = openVerifyCode;
    }

    public boolean isOpenFloatWindow() {
        return openFloatWindow;
    }

    public void setOpenFloatWindow(boolean openFloatWindow) {
        this.openFloatWindow = openFloatWindow;
    }


    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isOpenAuth() {
        return openAuth;
    }

    public void setOpenAuth(boolean openAuth) {
        this.openAuth = openAuth;
    }
}
