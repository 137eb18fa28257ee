package com.dorrivan.integrate.callback;

/**
 * code is the user type; "0" means not yet verified.
 */
public interface GameRealNameInfoCallBack {
    void onSuccess(int code, String msg);

    void onFail();
}
