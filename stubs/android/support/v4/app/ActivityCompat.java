// Stand-in for the Android support library's ActivityCompat (served only as an AAR): the one
// member the DYB code calls, done with the platform call it wraps (API 23 and up).
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
