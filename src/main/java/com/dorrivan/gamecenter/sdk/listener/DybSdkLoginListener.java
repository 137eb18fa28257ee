package com.dorrivan.gamecenter.sdk.listener;

/**
 * 登录回调
 */
public interface DybSdkLoginListener {

    /**
     * @param isRegister true 注册成功 false 登陆成功
     */
    void onSuccess(long uid, String tokens, boolean isRegister);

    void onFailed(String msg);
}
