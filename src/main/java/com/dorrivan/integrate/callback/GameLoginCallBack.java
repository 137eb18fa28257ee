package com.dorrivan.integrate.callback;

import com.dorrivan.integrate.bean.LoginResult;

/**
 * The game's login result, given once the anti-addiction check lets the user in.
 */
public interface GameLoginCallBack {
    void loginSuccess(LoginResult loginResult);

    void loginFail();
}
