/*
 * Reads device identifiers and the network state, turning missing values into empty strings. The
 * oaid, vaid and aaid getters ignore their Context and return whatever MsaOaidUtils has stored so
 * far.
 */
package com.belmedex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class CommonUtils {
    /**
     * "" when the permission is missing or the device has no IMEI.
     */
    public static String getIMEI(Context context) {
        // Any exception, such as a SecurityException when the phone-state permission is missing,
        // gives "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * WIFI, MOBILE, or "" without a connection.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No service, no active network, or a network that is not connected all give "".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Every connected type other than Wi-Fi is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * "" until MsaOaidUtils.initOaidSetting has had its callback on a supported device.
     */
    public static String getOaid(Context context) {
        return MsaOaidUtils.oaid;
    }

    public static String getVaid(Context context) {
        return MsaOaidUtils.vaid;
    }

    public static String getAaid(Context context) {
        return MsaOaidUtils.aaid;
    }
}
