/*
 * Writes logs under the "DybSdk" tag. The two string methods print only when the common info's
 * print-log flag or the saved debug mode is on; the map method always prints.
 */
package com.dorrivan.gamecenter.sdk.utils;

import android.util.Log;

import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;

import java.util.Map;

public class LogUtil {
    public static final String TAG = "DybSdk";

    public static void i(String msg) {

        boolean onlineDebugMode = DybCommonInfo.getCommonInfo().isPrintLog();
        // Without an activity the saved debug mode cannot be read, so nothing is logged, even when
        // the online flag is on.
        if (DybSdkMatrix.getActivity() == null) return;
        boolean debugMode = DataUtil.getDebugMode(DybSdkMatrix.getActivity());
        if (onlineDebugMode || debugMode) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        boolean onlineDebugMode = DybCommonInfo.getCommonInfo().isPrintLog();
        if (DybSdkMatrix.getActivity() == null) return;
        boolean debugMode = DataUtil.getDebugMode(DybSdkMatrix.getActivity());
        if (onlineDebugMode || debugMode) {
            Log.e(TAG, msg);
        }
    }

    public static void i(Map<String, Object> msg) {
        // For {a=1, b=2} the output is "[", then "a=1" and "b=2", then "]", each preceded by \r\n,
        // with a trailing \r\n; keys appear in the map's iteration order.
        StringBuilder msgSb = new StringBuilder();
        msgSb.append("[");
        for (String key : msg.keySet()) {
            msgSb.append("\r\n").append(key).append("=").append(msg.get(key));
        }
        msgSb.append("\r\n").append("]").append("\r\n");
        Log.i(TAG, msgSb.toString());
    }
}
