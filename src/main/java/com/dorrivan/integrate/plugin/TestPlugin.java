/*
 * Sample plugin that answers every PluginInterface callback only by logging its own name and the
 * event under the DYB_SDK tag. It ignores the activity, config map and params it is given. Listing
 * it in the plugin config shows in the log which events PluginManager delivers, and in what order.
 */
package com.dorrivan.integrate.plugin;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class TestPlugin implements PluginInterface {
    /**
     * The same tag the other SDK classes log under, so one filter shows them all.
     */
    private static final String tag = "DYB_SDK";

    @Override
    public void onInit(Activity mActivity,Map<String,String> map) {
        Log.i(tag,"TestPlugin init");
    }

    @Override
    public void onResume() {
        Log.i(tag,"TestPlugin onResume");
    }

    @Override
    public void onPaySucess(PluginPayParams payParams) {
        Log.i(tag,"TestPlugin onPaySuccess");
    }

    @Override
    public void onPause() {
        Log.i(tag,"TestPlugin onPause");
    }

    @Override
    public void onRegister() {
        Log.i(tag, "TestPlugin onRegister");
    }

    @Override
    public void onCreateOrder(PluginPayParams payParams) {
        Log.i(tag,"TestPlugin onCreateOrder");
    }

    @Override
    public void onLoginSuccess(String sid) {
        Log.i(tag,"TestPlugin onLoginSuccess");
    }

    @Override
    public void onRoleCreate(PluginRoleParams roleParams) {
        Log.i(tag,"TestPlugin onRoleCreate");
    }

    @Override
    public void onRoleUpgrade(PluginRoleParams roleParams) {
        Log.i(tag,"TestPlugin onRoleUpgrade");
    }

    @Override
    public void onExitApp() {
        Log.i(tag,"TestPlugin onExitApp");
    }
}
