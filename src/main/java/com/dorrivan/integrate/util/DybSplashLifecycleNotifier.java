/*
 * Forwards activity lifecycle events to a listener the game may provide. The single instance, made
 * on the first getIntance call, tries once to load
 * com.dorrivan.integrate.sdk.GameSplashLifecycleImpl by reflection. If that class is absent or
 * cannot be instantiated, the listener stays null and every forwarding method does nothing. Each
 * method passes its arguments through unchanged, so the listener sees events in the order callers
 * invoke them.
 */
package com.dorrivan.integrate.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivan.integrate.callback.DybSplashLifecycleListener;

/**
 * 通知开发者activity层面的action
 *
 */
public class DybSplashLifecycleNotifier {

    private static DybSplashLifecycleNotifier mIntance;
    private DybSplashLifecycleListener mListener;

    private DybSplashLifecycleNotifier() {
        if (mListener == null) {
            // The constructor runs once per process, so the reflective lookup is tried only once;
            // a failed load is never retried.
            mListener = initListener();
        }
    }

    public static DybSplashLifecycleNotifier getIntance() {
        if (mIntance == null) {
            mIntance = new DybSplashLifecycleNotifier();
        }
        return mIntance;
    }

    /**
     * 有需要让开发者知道的事件都走这里
     *
     * @return
     */
    private DybSplashLifecycleListener initListener() {
        try {
            // The class needs a public no-argument constructor and must implement
            // DybSplashLifecycleListener; a failing cast is caught like any other exception.
            return (DybSplashLifecycleListener) Class.forName("com.dorrivan.integrate.sdk.GameSplashLifecycleImpl").newInstance();
        } catch (Exception e) {
            System.out.println("↓↓↓↓↓↓接入SDK期间出现此异常为正常现象↓↓↓↓↓↓");
            e.printStackTrace();
            System.out.println("↑↑↑↑↑↑接入SDK期间出现此异常为正常现象↑↑↑↑↑↑");
        }
        return null;
    }

    /**
     * Each forwarding method checks for a listener first, so calling them when the game supplies
     * no implementation is harmless.
     */
    public void onCreate(Activity mActivity, Bundle bundle) {

        if (null != mListener) {
            mListener.onCreate(mActivity, bundle);
        }
    }

    public void onNewIntent(Activity mActivity, Intent intent) {

        if (null != mListener) {
            mListener.onNewIntent(mActivity, intent);
        }
    }

    public void onPause(Activity mActivity) {

        if (null != mListener) {
            mListener.onPause(mActivity);
        }
    }

    public void onResume(Activity mActivity) {

        if (null != mListener) {
            mListener.onResume(mActivity);
        }
    }

    public void onStart(Activity mActivity) {

        if (null != mListener) {
            mListener.onStart(mActivity);
        }
    }

    public void onRestart(Activity mActivity) {

        if (null != mListener) {
            mListener.onRestart(mActivity);
        }
    }

    public void onStop(Activity mActivity) {

        if (null != mListener) {
            mListener.onStop(mActivity);
        }
    }

    public void onDestroy(Activity mActivity) {

        if (null != mListener) {
            mListener.onDestroy(mActivity);
        }
    }

    public void onActivityResult(Activity mActivity, int requestCode, int resultCode, Intent intent) {

        if (null != mListener) {
            mListener.onActivityResult(mActivity, requestCode, resultCode, intent);
        }
    }
}
