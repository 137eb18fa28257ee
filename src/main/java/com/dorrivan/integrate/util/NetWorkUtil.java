/*
 * Static queries for connectivity state and the SIM operator, made through Android system
 * services. Each call reads the current state fresh and stores nothing.
 */
package com.dorrivan.integrate.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetWorkUtil {

    public static boolean isNetworkConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Only the CONNECTED state counts, so CONNECTING, SUSPENDED or having no active network
        // all return false.
        if (networkInfo != null
                && networkInfo.getState() != NetworkInfo.State.DISCONNECTED) {
            return networkInfo.getState() == NetworkInfo.State.CONNECTED;
        }
        return false;
    }

    public static boolean isWifiConnect(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // This checks the Wi-Fi network itself, whichever network is currently active.
        if (mWifi.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取当前SIM卡运营商代码
     *
     * @param context
     * @return
     */
    public static String getMobileOperators(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String operatorNum = null;
        if (telephonyManager != null) {
            // getSimOperator gives the SIM's MCC and MNC digits and can be empty while no SIM is
            // ready; the result stays null when no TelephonyManager is available.
            operatorNum = telephonyManager.getSimOperator();
        }
        return operatorNum;
    }
}
