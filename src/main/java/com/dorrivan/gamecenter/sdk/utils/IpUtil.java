/*
 * Stores one IP string under a fixed key in the private preferences file "dyb" and reads it back;
 * getIp gives "" until saveIp has run.
 */
package com.dorrivan.gamecenter.sdk.utils;

import android.app.Activity;
import android.content.Context;

/**
 * 保存服务器查到的本机 IP
 */
public class IpUtil {
    private static final String FILE = "dyb";
    private static final String KEY_IP = "ip";

    public static void saveIp(Activity activity, String ip) {
        // apply writes to disk later in the background, but getIp sees the new value at once.
        activity.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(KEY_IP, ip).apply();
    }

    public static String getIp(Activity activity) {
        return activity.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(KEY_IP, "");
    }
}
