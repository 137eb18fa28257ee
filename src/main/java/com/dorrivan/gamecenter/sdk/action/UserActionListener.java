package com.dorrivan.gamecenter.sdk.action;

/**
 * Result of a network action. Failures always carry a String message.
 */
public interface UserActionListener {

    void onSuccess(Object obj);

    void onFailed(Object obj);
}
