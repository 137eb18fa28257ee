// Stand-in for the Kwai ad-monitor SDK's logger (an attribution service, not served).
package com.kwai.monitor.d;

import android.util.Log;

public class b {
    public static void c(String tag, String msg) {
        Log.i(tag, msg);
    }
}
