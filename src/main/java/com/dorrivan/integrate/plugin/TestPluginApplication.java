/*
 * Sample application listener that PluginApplication creates by reflection and drives through the
 * two proxy methods, keeping the config map it receives.
 */
package com.dorrivan.integrate.plugin;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TestPluginApplication extends Application implements PluginAplInterface {
    private static final String tag = "DYB_SDK";
    private Map<String,String> map;

    @Override
    public void onProxyCreate() {
        super.onCreate();
        Log.i(tag,"TestPluginApplication onCreate");
        Log.i(tag,"TestPluginApplication context="+getApplicationContext().toString());
    }

    @Override
    public void onProxyAttachBaseContext(Context base,Map<String,String> map) {
        // Attaches the base context through Application so that getApplicationContext in
        // onProxyCreate has a context to work with.
        super.attachBaseContext(base);
        this.map = map;
    }
}
