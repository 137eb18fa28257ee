package com.dorrivan.integrate.plugin;

import android.content.Context;

import java.util.Map;

/**
 * The applicationName class of a plugin in dyb_plugin.xml; it needs a public no-arg constructor.
 */
public interface PluginAplInterface {
    void onProxyAttachBaseContext(Context base, Map<String, String> configs);

    void onProxyCreate();
}
