// Stand-in for Bytedance AppLog (an ad-attribution service, not served): nothing is sent; each
// event goes to the logger that init was given.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

public class AppLog {
    private static InitConfig config;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        log("init aid=" + initConfig.aid + ", channel=" + initConfig.channel);
    }

    public static void onResume(Activity activity) {
        log("onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        log("onPause " + activity.getClass().getSimpleName());
    }

    public static void log(String event) {
        if (config != null && config.logger != null) {
            config.logger.log(event, null);
        }
    }
}
