/*
 * Routes Android logging through one static switch. The switch starts from ConstFlag.isDebugLog
 * and can be changed at runtime with setIsShowLog. Each method writes under the tag "hywlapk",
 * with d adding the caller's label, and only while the switch is true.
 */
package com.belmedex.lianyun;

import android.util.Log;

import com.belmedex.lianyun.config.ConstFlag;

public class LianyunDebugLOG {

    private static boolean isShowLog = ConstFlag.isDebugLog;

    public static void setIsShowLog(boolean show){
        isShowLog = show;
    }

    public static void i(String msg){
        if(isShowLog){
            Log.i("hywlapk", msg);
        }
    }

    public static void e(String msg){
        if(isShowLog){
            Log.e("hywlapk", msg);
        }
    }

    public static void e(String msg, Throwable e){
        if(isShowLog){
            Log.e("hywlapk", msg, e);
        }
    }

    public static void d(String who, String msg){
        if(isShowLog){
            Log.d("hywlapk " + who, msg);
        }
    }
}
