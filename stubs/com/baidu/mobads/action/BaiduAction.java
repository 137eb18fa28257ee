// Stand-in for Baidu's conversion tracking (an ad-attribution service, not served): nothing is
// sent; after init each action is logged when printing is on.
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Static state only: the other setters store nothing and just log a line, and init with id 0
 * leaves logAction silent, as before init.
 */
public class BaiduAction {
    private static final String TAG = "BaiduAction";
    private static boolean printLog;
    private static long appId;

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static void init(Context context, long id, String key) {
        appId = id;
        print("init appId=" + id);
    }

    public static void setActivateInterval(Context context, int days) {
        print("activate interval=" + days);
    }

    public static void setPrivacyStatus(int status) {
        print("privacy status=" + status);
    }

    public static void setOaid(String oaid) {
        print("oaid=" + oaid);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        print("permissions result " + requestCode);
    }

    public static void logAction(String type) {
        logAction(type, null);
    }

    public static void logAction(String type, JSONObject data) {
        if (appId != 0) {
            print("action " + type + (data == null ? "" : " " + data));
        }
    }

    private static void print(String msg) {
        if (printLog) {
            Log.i(TAG, msg);
        }
    }
}
