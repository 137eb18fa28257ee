// Stand-in for the Kwai ad-monitor SDK (an attribution service, not served): each event goes as
// JSON, with the app's ids, to the monitor host through the SDK's own HttpPoster, off the main
// thread; the answer is logged. Events before init are dropped.
package com.kwai.monitor;

import android.content.Context;
import android.util.Log;

import com.kwai.monitor.b.a_2;
import com.kwai.monitor.c.HttpPoster;
import com.kwai.monitor.c.c;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KwaiMonitor {
    public static final String URL = "http://monitor.kwai.example/rest/log/event";
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();
    private static JSONObject app;

    public static void init(Context context, String appId, String appName, String channel) {
        try {
            app = new JSONObject().put("app_id", appId).put("app_name", appName).put("channel", channel)
                    .put("package", context.getPackageName());
        } catch (Exception e) {
            Log.i("KwaiMonitor", "init: " + e);
        }
    }

    public static void report(String event, Object value) {
        if (app == null) {
            return;
        }
        final String json;
        try {
            json = new JSONObject(app.toString()).put("event", event).put("value", value)
                    .put("time", System.currentTimeMillis()).toString();
        } catch (Exception e) {
            Log.i("KwaiMonitor", event + ": " + e);
            return;
        }
        sender.execute(() -> new HttpPoster().postJson(URL, json, new c() {
            @Override
            public void d(String body) {
                Log.i("KwaiMonitor", event + " sent: " + body);
            }

            @Override
            public void a(a_2 error) {
                Log.i("KwaiMonitor", event + " failed: " + error.code + " " + error.getMessage());
            }
        }));
    }
}
