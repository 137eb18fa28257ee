/*
 * Declares a channel's account operations: init, login with extra data, account switching, logout
 * and exit, role data via submitExtraData and setData, anti-addiction, real-name lookup and
 * registration, forum, float visibility and a WeChat auth check. The three boolean queries let a
 * caller check for QQ login, forum and real-name support before using them.
 */
package com.dorrivan.integrate.adapter;

import android.app.Activity;

import com.dorrivan.integrate.bean.SubmitExtraDataParams;

/**
 * A channel's user side, created by ComponentFactory for type 0.
 */
public interface DYBUserAdapter {
    void init(Activity activity);

    void login(Activity activity, String extraData);

    void switchAccount(Activity activity);

    void submitExtraData(Activity activity, SubmitExtraDataParams params);

    void exit(Activity activity);

    void setFloatVisible(boolean visible);

    void setData(Activity activity, SubmitExtraDataParams params);

    void antiAddiction(Activity activity);

    boolean isLoginByQQ();

    void logout(Activity activity);

    void openForum(Activity activity);

    boolean isSupportForum();

    void getRealNameInfo(Activity activity);

    void registerRealName(Activity activity);

    boolean isSupportRealName();

    void checkWxAuth();
}
