/*
 * Two static checks on an Activity: whether the config's authClose flag turns anti-addiction off,
 * and whether the screen is in landscape.
 */
package com.dorrivan.integrate.auth;

import android.app.Activity;
import android.content.res.Configuration;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.bean.SDKConfigData;

public class UserAuthUtils {
    /**
     * True when the config's authClose turns anti-addiction off.
     */
    public static boolean isClose(Activity activity) {
        // Only "true", in any letter case, gives true; a missing or other value keeps
        // anti-addiction on.
        return Boolean.parseBoolean(ComponentFactory.getInstance().getSDKConfigData(activity).getValue(SDKConfigData.Params.SDK_AUTH_CLOSE));
    }

    public static boolean isScreenLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
