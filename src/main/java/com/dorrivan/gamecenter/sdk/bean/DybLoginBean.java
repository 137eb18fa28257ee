/*
 * Keeps a single lazily created instance with one logged-in flag, which reads false until
 * setLogined(true) is called.
 */
package com.dorrivan.gamecenter.sdk.bean;

//SDK登录状态类
public class DybLoginBean {

    private static DybLoginBean instance;

    private DybLoginBean() {
    }

    public static DybLoginBean getInstance() {
        if (instance == null) {
            instance = new DybLoginBean();
        }
        return instance;
    }

    private boolean Logined;//是否登录了

    public boolean isLogined() {
        return Logined;
    }

    public void setLogined(boolean logined) {
        Logined = logined;
    }
}
