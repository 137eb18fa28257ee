package com.dorrivan.integrate.callback;

/**
 * Called when the user leaves the account from the channel side (float view, logout), so the game
 * returns to its login.
 */
public interface SDKSwitchCallBack {
    void doSwitch();
}
