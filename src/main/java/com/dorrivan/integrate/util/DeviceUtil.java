/*
 * Collects device, network and package values through the Android APIs and the CommonUtils and
 * MsaOaidUtils helpers. Each method is a standalone lookup that holds no state of its own.
 * Failures are caught inside the method, so callers get an empty string (or null) instead of an
 * exception.
 */
package com.dorrivan.integrate.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.belmedex.util.CommonUtils;
import com.belmedex.util.MsaOaidUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device and package facts for the SDK's requests; each gives "" (or null for meta-data) when
 * the device does not tell.
 */
public class DeviceUtil {
    /**
     * Returns null when the package lookup fails or the application has no meta-data bundle.
     * Bundle.getString also gives null for a key that is missing or that holds a non-string value.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAndroidId(Context context) {
        return CommonUtils.getAndroidID(context);
    }

    /**
     * The IMEI where the device gives it, else the Android id.
     */
    public static String getDeviceId(Context context) {
        // A null or empty IMEI falls back to the Android id, so the result depends on what
        // CommonUtils can read on this device.
        String imei = CommonUtils.getIMEI(context);
        return TextUtils.isEmpty(imei) ? getAndroidId(context) : imei;
    }

    /**
     * The game's version name.
     */
    public static String getVersion(Context context) {
        // Flag 0 asks for no extra package details; only versionName is read. A missing package
        // gives "".
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getLocalMacAddress(Context context) {
        try {
            // Any failure gives "". That includes a missing wifi service or a null connection
            // info, because the NullPointerException is caught too.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOaid() {
        // Reads the static field as it stands at call time, so the value depends on whether
        // MsaOaidUtils has filled it in yet.
        return MsaOaidUtils.oaid;
    }

    /**
     * Screen size in pixels, e.g. "1080*2340".
     */
    public static String getDisplayInformation(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * A device without a telephony service gives ""; otherwise the operator name as the system
     * reports it.
     */
    public static String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    /**
     * Dp to pixels at the system's display density, rounded.
     */
    public static int dip2px(int dp) {
        // Uses the system display density, not any Context. Adding 0.5 before the int cast rounds
        // half up: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.0, so 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The first IPv4 address that is not loopback.
     */
    public static String getIp() {
        // Walks interfaces and their addresses in the order the system lists them, skipping
        // loopback and IPv6. The first match wins.
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only printed, then the method falls through to the empty result, the same
            // as when no address matched.
            e.printStackTrace();
        }
        return "";
    }
}
