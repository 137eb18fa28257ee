/*
 * Static helpers shared across the SDK: toasts (including ones shown only in debug mode), screen
 * and unit conversion, input checks, installed-package checks, app facts, a small file cache and
 * fen-to-yuan formatting. The file helpers use the folder that init sets, so init must run first,
 * and init needs DybSdkMatrix to hold an activity.
 */
package com.dorrivan.gamecenter.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Locale;

public class SdkUtil {
    /**
     * Folder of the cached files (the exit dialog image); set by init.
     */
    private static File dataDir;

    public static void init() {
        // mkdirs does nothing if the folder already exists, so init can be called again.
        dataDir = new File(DybSdkMatrix.getActivity().getFilesDir(), "dyb");
        dataDir.mkdirs();
    }

    public static void toast(Context context, String msg) {
        // A null context skips the toast instead of throwing.
        if (context == null) return;
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, int resId) {
        if (context == null) return;
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 仅调试模式（本地 DYB_LOG 或服务器 debugMode）下提示
     */
    private static boolean isDebug(Context context) {
        // Either the local log flag or the stored debug mode turns debug toasts on, and a null
        // context turns them off.
        return context != null && (DybCommonInfo.getCommonInfo().isPrintLog() || DataUtil.getDebugMode(context));
    }

    public static void toastDebug(Context context, String msg) {
        if (isDebug(context)) toast(context, msg);
    }

    public static void toastDebug(Context context, int resId) {
        if (isDebug(context)) toast(context, resId);
    }

    public static void toastDebugLong(Context context, int resId) {
        if (isDebug(context)) Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void log(String msg) {
        LogUtil.i(msg);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive sizes to the nearest pixel: 10 dp at density
        // 2.75 is 27.5, and adding 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isScreenLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * @return [宽, 高]，单位 px
     */
    public static int[] getScreenWidthAndHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(DybSdkMatrix.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * XXPermissions asks at run time, which needs targetSdkVersion 23 or above.
     */
    public static void checkTargetSdkVersion(Activity activity) {
        int target = activity.getApplicationInfo().targetSdkVersion;
        // This only warns, through the log and a debug toast; nothing stops the SDK from carrying
        // on.
        if (target < Build.VERSION_CODES.M) {
            String msg = "targetSdkVersion=" + target + "，低于23时无法动态申请权限";
            Log.w(LogUtil.TAG, msg);
            toastDebug(activity, msg);
        }
    }

    public static boolean isPhoneNumber(String phone) {
        // The whole string must match: 11 digits starting with 1 whose second digit is 3 to 9, so
        // "13800000000" passes and "12800000000" fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 6 到 20 位字母、数字或下划线
     */
    public static boolean isPassWord(String pwd) {
        return pwd != null && pwd.matches("\\w{6,20}");
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalledPackage(context, "com.tencent.mm");
    }

    public static boolean isAlipayAvaliable(Context context) {
        return isInstalledPackage(context, "com.eg.android.AlipayGphone");
    }

    /**
     * The package info is requested with no flags; a missing package throws NameNotFoundException,
     * which means it is not installed.
     */
    private static boolean isInstalledPackage(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String packageCode(Activity activity) {
        try {
            // Returns versionCode as a string, or "0" if the app's own package cannot be found.
            return String.valueOf(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /**
     * @return the cached file, or null when it is not there
     */
    public static InputStream getData(String fileName) {
        try {
            // Callers must check for null and close the stream they receive.
            return new FileInputStream(new File(dataDir, fileName));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveData(byte[] data, String fileName) {
        // Overwrites any earlier file with the same name; try-with-resources closes the stream,
        // and write errors are only printed.
        try (FileOutputStream out = new FileOutputStream(new File(dataDir, fileName))) {
            out.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteFile(String fileName) {
        if (fileName != null) {
            // The result of delete is not checked, so a missing file is silently ignored.
            new File(dataDir, fileName).delete();
        }
    }

    /**
     * 分转元，去掉末尾的 0，如 150 → "1.5"
     */
    public static String fen2yuan(int fen) {
        // movePointLeft(2) divides by 100 exactly, and toPlainString keeps a whole amount out of
        // exponent form: 1000 becomes 10.00, which strips to 1E+1 and prints as "10".
        return new BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    /**
     * 分转元，两位小数，如 150 → "1.50"
     */
    public static String fen2yuanFormat(int fen) {
        // Locale.CHINA fixes '.' as the decimal mark; for example, 5 gives "0.05".
        return String.format(Locale.CHINA, "%.2f", fen / 100.0);
    }
}
