/*
 * Application subclass that wires the SDK into the process and forwards callbacks to an optional
 * proxy application. attachBaseContext first lets PluginApplication attach, then loads the proxy
 * class named by the DYB_APPLICATION_PROXY_NAME meta-data and hands it the base context. onCreate
 * then registers this application with SDKDYB, records the call, starts activity tracking and the
 * crash handler, notifies the proxy and finally PluginApplication. Because attachBaseContext runs
 * before onCreate, the proxy listener is already decided when onCreate checks it.
 */
package com.dorrivan.integrate.util;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.dorrivan.integrate.api.IApplicationListener;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.manager.InterfaceRecordManager;
import com.dorrivan.integrate.plugin.PluginApplication;

public class DYBApplication extends Application {

    private static final String PROXY_NAME = "DYB_APPLICATION_PROXY_NAME";
    private IApplicationListener listener;

    @Override
    public void onCreate() {
        super.onCreate();
        SDKDYB.getInstance().setApplication(this);
        InterfaceRecordManager.addRecord(InterfaceRecordManager.APPLICATION);
        LifecycleCallbacks.init(this);
        MyCrashHandler.getInstance().init(this);

        if (null != listener) {
            listener.onProxyCreate();
        }
        PluginApplication.getInstance().onCreate();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        PluginApplication.getInstance().attachBaseContext(this);

        listener = initProxyApplication();
        if (null != listener) {
            listener.onProxyAttachBaseContext(base);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != listener) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }


    /**
     * 处理动态加载的application
     */
    private IApplicationListener initProxyApplication() {

        String proxyAppName = DeviceUtil.getMetaData(this, PROXY_NAME);
        try {
            // Missing meta-data, an unknown class, no public no-arg constructor or a class that is
            // not an IApplicationListener all end up in the catch; the banner says this is normal
            // during SDK integration.
            return (IApplicationListener) Class.forName(proxyAppName).newInstance();
        } catch (Exception e) {
            System.out.println("↓↓↓↓↓↓接入SDK期间出现此异常为正常现象↓↓↓↓↓↓");
            e.printStackTrace();
            System.out.println("↑↑↑↑↑↑接入SDK期间出现此异常为正常现象↑↑↑↑↑↑");
        }

        // After a failure this returns the listener field, which is still unset during the first
        // attachBaseContext, so no proxy receives callbacks.
        return listener;
    }

}
