/*
 * Application subclass whose startup only runs the default onCreate.
 */
package com.belmedex.lianyun;

import android.app.Application;

public class LianyunApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
