/*
 * Puts crash logging in front of whichever default uncaught-exception handler existed when the
 * handler was built. getAppExceptionHandler only returns a handler; the caller installs it with
 * Thread.setDefaultUncaughtExceptionHandler.
 */
package com.belmedex.hywl;

import android.content.Context;

/**
 * The process's uncaught-exception handler: logs the crash, then hands it to the handler that was
 * installed before.
 */
public class AppException extends Exception implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler defaultHandler;

    private AppException(Context context) {
        // Captured at construction, so the handler chains to the one that was the default at that
        // time.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static Thread.UncaughtExceptionHandler getAppExceptionHandler(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // The current handler is returned when it is already an AppException, so a second call
        // does not wrap one AppException in another and log each crash twice.
        return current instanceof AppException ? current : new AppException(context);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        HuoyanDebugLOG.i("crash in " + thread.getName() + ": " + android.util.Log.getStackTraceString(ex));
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
