/*
 * Result of real-name registration: the user type, or a failure code and message.
 */
package com.dorrivan.integrate.callback;

public interface GameRealNameCallBack {
    void onSuccess(String userType);

    void onFail(int code, String msg);
}
