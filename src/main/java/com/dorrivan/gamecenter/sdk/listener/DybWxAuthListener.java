/*
 * Reports WeChat sign-in: user info on success, a message on failure.
 */
package com.dorrivan.gamecenter.sdk.listener;

import com.dorrivan.gamecenter.sdk.oauth.wx.DybWxUserInfo;

public interface DybWxAuthListener {

    void onSuccess(DybWxUserInfo dybSdkWxUserInfo);

    void onFailed(String message);

}
