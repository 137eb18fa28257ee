package com.dorrivan.integrate.api;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The class named in the DYB_APPLICATION_PROXY_NAME meta-data gets DYBApplication's events.
 */
public interface IApplicationListener {
    void onProxyAttachBaseContext(Context base);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration newConfig);
}
