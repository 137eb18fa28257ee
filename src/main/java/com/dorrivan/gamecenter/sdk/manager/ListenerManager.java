/*
 * Keeps the login listener in a lazily created single instance, so the code that starts login and
 * the code that finishes it reach the same callback.
 */
package com.dorrivan.gamecenter.sdk.manager;

import com.dorrivan.gamecenter.sdk.listener.DybSdkLoginListener;

/**
 * 登陆监听通知管理
 */

public class ListenerManager {

    private static ListenerManager manager=null;

    private DybSdkLoginListener loginListener;

    private ListenerManager(){

    }

    public static ListenerManager getInstance(){
        if (manager==null){
            manager=new ListenerManager();
        }
        return  manager;
    }

    public DybSdkLoginListener getLoginListener() {
        return loginListener;
    }

    /**
     * Replaces any earlier listener.
     */
    public void setLoginListener(DybSdkLoginListener loginListener) {
        this.loginListener = loginListener;
    }
}
