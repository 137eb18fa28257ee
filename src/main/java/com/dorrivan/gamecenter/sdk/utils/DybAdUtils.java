/*
 * Static helpers that collect device facts for reporting and signing: a timestamp in seconds, an
 * MD5 hex digest, the wlan0 MAC, the network type, the screen size and the carrier name. Each
 * returns a string and, where a lookup can fail, falls back to "" or SubmitDataBean.OTHER instead
 * of throwing.
 */
package com.dorrivan.gamecenter.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.dorrivan.gamecenter.sdk.bean.SubmitDataBean;

import java.net.NetworkInterface;
import java.security.MessageDigest;

/**
 * 上报与签名用到的设备信息
 */
public class DybAdUtils {

    /**
     * Unix 时间，秒
     */
    public static String getTime() {
        // Integer division drops the milliseconds, so 12345678 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 32 位小写 MD5
     */
    public static String encodeByMD5(String str) {
        try {
            // A null input throws here and is caught, which gives "".
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff avoids a sign-extended negative value, so each of the 16 bytes
                // becomes exactly two hex digits: byte -1 gives "ff", and byte 10 gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * wlan0 的 MAC 地址，取不到时为空
     */
    public static String getWifiMac() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) return "";
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // A colon goes before every byte except the first, so a six-byte address prints as
                // six pairs such as "aa:bb:cc:dd:ee:ff".
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getNetworkType(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or no connectivity service, counts as OTHER, and so does any type
        // other than Wi-Fi and mobile.
        if (info == null) return SubmitDataBean.OTHER;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return SubmitDataBean.WIFI;
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) return SubmitDataBean.GPRS;
        return SubmitDataBean.OTHER;
    }

    /**
     * 分辨率，如 "1080x1920"
     */
    public static String getDisplayInformation(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The values follow the current orientation, so in landscape the larger number comes
        // first.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getCarrier(Activity activity) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }
}
