/*
 * Debug logging behind one static switch, tagging each message "hywlapk_public"; with the switch
 * off every method returns without logging.
 */
package com.belmedex.hpublic;

import android.util.Log;

import com.belmedex.config.ConstFlag;

public class HPublicDebugLog {
    /**
     * Starts from ConstFlag.isDebugLog, which is false, read once at class load; only setIsShowLog
     * changes it afterwards.
     */
    private static boolean isShowLog = ConstFlag.isDebugLog;
    
    public static void i(String msg){
        if (isShowLog){
            Log.i(ConstFlag.APKTAG+"_public",msg);
        }
    }

    public static void e(String msg){
        if (isShowLog){
            Log.e(ConstFlag.APKTAG+"_public",msg);
        }
    }

    public static void e(String msg,Throwable throwable){
        if (isShowLog){
            Log.e(ConstFlag.APKTAG+"_public",msg,throwable);
        }
    }
    
    public static void setIsShowLog(boolean flag){
        isShowLog = flag;
    }
}
