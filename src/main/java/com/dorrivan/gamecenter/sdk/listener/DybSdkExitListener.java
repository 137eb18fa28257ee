/*
 * A single callback the game supplies to be told to exit.
 */
package com.dorrivan.gamecenter.sdk.listener;

/**
 * 退出回调
 */
public interface DybSdkExitListener {

    void exit();
}
