/*
 * Tells the game whether SDK start-up worked, with a message on failure.
 */
package com.dorrivan.gamecenter.sdk.listener;

/**
 * 初始化回调
 */
public interface DybInitListener {

    void onSuccess();

    void onFailed(String msg);
}
