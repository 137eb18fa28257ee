/*
 * Tells the game whether its role report went through, with a failure message.
 */
package com.dorrivan.gamecenter.sdk.listener;

/**
 * 上报角色回调
 */
public interface DybSubmitRoleListener {

    void onSuccess();

    void onFailed(String msg);
}
