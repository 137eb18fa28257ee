/*
 * Gathers the device fields a login reports. Model and OS release come straight from Build, while
 * the device id, MAC address and Android id are delegated to DeviceUtil with the held context.
 */
package com.dorrivan.integrate.helper;

import android.content.Context;
import android.os.Build;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.util.DeviceUtil;

/**
 * The device as the login reports it. Without a context it reads the SDK's application.
 */
public class DeviceInfo {
    private Context context;

    public DeviceInfo() {
        this(SDKDYB.getInstance().getApplication());
    }

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getOperatorOs() {
        // The release is joined without a space, so release "10" gives "android10".
        return "android" + Build.VERSION.RELEASE;
    }

    public String getDeviceNo() {
        return DeviceUtil.getDeviceId(context);
    }

    public String getLocalMac() {
        return DeviceUtil.getLocalMacAddress(context);
    }

    public String getAndroidId() {
        return DeviceUtil.getAndroidId(context);
    }
}
