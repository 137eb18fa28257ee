package com.dorrivan.integrate.util;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception under the SDK tag, then hands it to the handler that was there
 * before.
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {
    private static MyCrashHandler mInstance;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static MyCrashHandler getInstance() {
        if (mInstance == null) {
            mInstance = new MyCrashHandler();
        }
        return mInstance;
    }

    public void init(Context context) {
        // Installed once, so the handler before it is never this one.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(ConstantUtil.TAG, "crash in " + thread.getName() + " (" + DateUtil.getDefaultTimeStringFormat("yyyy-MM-dd HH:mm:ss") + ")", ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
