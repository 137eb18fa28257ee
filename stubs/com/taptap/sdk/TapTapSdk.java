// Stand-in for the TapTap SDK's forum (a community service, not served): the forum page of the
// app is opened in the browser, asked to show it in the given orientation.
package com.taptap.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

public class TapTapSdk {
    public static final int ORIENTATION_LANDSCAPE = 0;
    public static final int ORIENTATION_PORTRAIT = 1;

    public static void openTapTapForum(Activity activity, String appId, int orientation, String groupLabel, Locale locale) {
        Uri uri = Uri.parse("https://www.taptap.com/app/" + appId + "/topic").buildUpon()
                .appendQueryParameter("lang", locale.toLanguageTag()).build();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri).putExtra("orientation", orientation));
    }
}
