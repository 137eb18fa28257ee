/*
 * Writes info logs under ConstFlag.APKTAG only while ConstFlag.isDebugLog is true; otherwise the
 * message is dropped.
 */
package com.belmedex.hywl;

import android.util.Log;

import com.belmedex.hywl.config.ConstFlag;

public class HuoyanDebugLOG {
    public static void i(String msg) {
        if (ConstFlag.isDebugLog) {
            Log.i(ConstFlag.APKTAG, msg);
        }
    }
}
