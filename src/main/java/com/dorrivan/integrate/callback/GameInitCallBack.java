package com.dorrivan.integrate.callback;

/**
 * The game's init result, kept by DYBSDK.initSDK.
 */
public interface GameInitCallBack {
    void initSuccess();

    void initFail();
}
