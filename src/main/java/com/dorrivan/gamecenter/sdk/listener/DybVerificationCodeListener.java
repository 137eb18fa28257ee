/*
 * Reports the outcome of a captcha check; a failure carries no message.
 */
package com.dorrivan.gamecenter.sdk.listener;

/**
 * 图形验证码回调
 */
public interface DybVerificationCodeListener {

    void onSuccess();

    void onFailed();
}
