package com.dorrivan.integrate.redpacket.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.dorrivan.integrate.util.CryptogramUtil;
import com.dorrivan.integrate.util.LogUtil;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers shared by the red-packet pages: request signing, money text, toasts, clipboard and
 * screen shape.
 */
public class RedPaketUtils {

    /**
     * MD5 of the parameter values in the map's order followed by the key. Null values are left
     * out, as the request body leaves them out.
     */
    public static String sign(Map<String, Object> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Object value : params.values()) {
            if (value != null) {
                sb.append(value);
            }
        }
        sb.append(key);
        return CryptogramUtil.encryptMD5(sb.toString());
    }

    /**
     * Safe from any thread: the toast is posted to the activity's UI thread.
     */
    public static void toast(Activity activity, String msg) {
        LogUtil.toast(activity, msg);
    }

    /**
     * Seconds left as "仅剩{d}天{hh}:{mm}:{ss}", e.g. 90061 gives "仅剩1天01:01:01"; zero or less
     * gives "已结束".
     */
    public static String calculateRemainTime(long seconds) {
        if (seconds <= 0) {
            return "已结束";
        }
        long day = seconds / 86400;
        long hour = seconds % 86400 / 3600;
        long min = seconds % 3600 / 60;
        long sec = seconds % 60;
        return String.format(Locale.CHINA, "仅剩%d天%02d:%02d:%02d", day, hour, min, sec);
    }

    /**
     * Fen as yuan without trailing zeros: 150 gives "1.5", 1000 gives "10".
     */
    public static String fen2yuan(int fen) {
        return new BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    /**
     * Fen as yuan with two decimals: 150 gives "1.50".
     */
    public static String fen2yuanFormat(int fen) {
        return String.format(Locale.CHINA, "%.2f", fen / 100.0);
    }

    public static void copyToClip(Context context, Uri uri) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newRawUri("dyb_redpacket", uri));
    }

    public static boolean isScreenLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * @return {width, height} in px
     */
    public static int[] getScreenWidthAndHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
