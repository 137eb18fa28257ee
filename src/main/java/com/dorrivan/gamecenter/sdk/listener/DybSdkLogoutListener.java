/*
 * Callback the SDK invokes once the user has logged out.
 */
package com.dorrivan.gamecenter.sdk.listener;

public interface DybSdkLogoutListener {

    /**
     * 登出回调
     */
    void onLogout();
}
