package com.dorrivan.integrate.sdk;

import android.app.Activity;

import com.kwai.monitor.KwaiMonitor;

/**
 * Kuaishou ad attribution: the game's events go to the Kwai monitor. Every call does nothing until
 * setAvailable(true), which DYBGWSDK sets only when the ks_* config values are all present.
 */
public class KuaishouApi {
    private static boolean isAvailable;

    public static void setAvailable(boolean available) {
        isAvailable = available;
    }

    public static void init(Activity activity, String appId, String appName, String channel) {
        if (isAvailable) {
            KwaiMonitor.init(activity, appId, appName, channel);
        }
    }

    public static void onAppActive(String adGameId) {
        report("app_active", adGameId);
    }

    public static void onPageResume(Activity activity) {
        report("page_resume", activity.getClass().getName());
    }

    public static void onPagePause(Activity activity) {
        report("page_pause", activity.getClass().getName());
    }

    public static void onGameCreateRole(String roleName) {
        report("create_role", roleName);
    }

    public static void onGameUpgradeRole(int level) {
        report("upgrade_role", level);
    }

    public static void onOrderSubmit(double money) {
        report("order_submit", money);
    }

    public static void onPay(double money) {
        report("pay", money);
    }

    private static void report(String event, Object value) {
        if (isAvailable) {
            KwaiMonitor.report(event, value);
        }
    }
}
