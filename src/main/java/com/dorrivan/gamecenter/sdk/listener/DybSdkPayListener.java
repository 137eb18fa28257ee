/*
 * Tells the game the outcome of a payment, with a message on failure.
 */
package com.dorrivan.gamecenter.sdk.listener;

/**
 * 支付回调
 */
public interface DybSdkPayListener {

    void onSuccess();

    void onFailed(String msg);
}
