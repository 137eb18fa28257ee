/*
 * Holds the DYBGWSDK singleton in a field from construction and passes calls straight through,
 * mostly with the activity alone. init is the only call that adds data, the SDK params taken from
 * SDKDYB.
 */
package com.dorrivan.integrate.sdk;

import android.app.Activity;

import com.dorrivan.integrate.adapter.DYBPayAdapter;
import com.dorrivan.integrate.adapter.DYBUserAdapter;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;

import java.util.HashMap;

/**
 * The official channel's user and pay adapter, named in assets/dyb_sdk_config.properties: hands the
 * DYB components' calls to DYBGWSDK. What the channel lacks does nothing; real name stays with the
 * DYB layer.
 */
public class DYBGWAdapter implements DYBUserAdapter, DYBPayAdapter {
    private final DYBGWSDK sdk = DYBGWSDK.getInstance();

    @Override
    public void init(Activity activity) {
        sdk.initSDK(activity, SDKDYB.getInstance().getSDKParams());
    }

    @Override
    public void login(Activity activity, String extraData) {
        // extraData is dropped, because the SDK's login takes only the activity.
        sdk.login(activity);
    }

    @Override
    public void switchAccount(Activity activity) {
        sdk.switchAccount(activity);
    }

    /**
     * This report path does nothing; role data reaches the SDK only through setData.
     */
    @Override
    public void submitExtraData(Activity activity, SubmitExtraDataParams params) {
    }

    @Override
    public void exit(Activity activity) {
        sdk.sdkExit(activity);
    }

    @Override
    public void setFloatVisible(boolean visible) {
    }

    @Override
    public void setData(Activity activity, SubmitExtraDataParams params) {
        sdk.setData(activity, params);
    }

    @Override
    public void antiAddiction(Activity activity) {
    }

    @Override
    public boolean isLoginByQQ() {
        // Always false, so logins through this adapter are never reported as QQ.
        return false;
    }

    @Override
    public void logout(Activity activity) {
        sdk.sdkLogout(activity);
    }

    @Override
    public void openForum(Activity activity) {
        sdk.openForum(activity);
    }

    @Override
    public boolean isSupportForum() {
        return sdk.isSupportForum();
    }

    @Override
    public void getRealNameInfo(Activity activity) {
    }

    @Override
    public void registerRealName(Activity activity) {
    }

    @Override
    public boolean isSupportRealName() {
        // Matches the empty getRealNameInfo and registerRealName: this adapter reports no
        // real-name support.
        return false;
    }

    @Override
    public void checkWxAuth() {
        sdk.checkWxAuth();
    }

    @Override
    public void pay(Activity activity, PayParams params) {
        // Params pass unchanged. expandablePay and qzonePay are empty, so this is the only pay
        // route that reaches the SDK.
        sdk.pay(activity, params);
    }

    @Override
    public void expandablePay(Activity activity, HashMap<String, String> params) {
    }

    @Override
    public void qzonePay(Activity activity, String serviceId, String roleId) {
    }
}
