/*
 * Stores each user's anti-addiction state as three entries, uid + "_type", uid + "_time" and uid +
 * "_channel", in one private preferences file. createUser writes all three and the setters one
 * each. The getters return "", 0 or false for a uid with nothing stored.
 */
package com.dorrivan.integrate.auth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps each user's UserAuthBean in the preferences file "dyb_user_auth", keyed by uid.
 */
public class UserAuthDao {
    private static final String KEY_TYPE = "_type";
    private static final String KEY_TIME = "_time";
    private static final String KEY_CHANNEL = "_channel";
    private static UserAuthDao mInstance;

    public static UserAuthDao getInstance() {
        if (mInstance == null) {
            mInstance = new UserAuthDao();
        }
        return mInstance;
    }

    /**
     * Looked up per call instead of cached, so the singleton keeps no reference to any Activity.
     */
    private SharedPreferences prefs(Activity activity) {
        return activity.getSharedPreferences("dyb_user_auth", Context.MODE_PRIVATE);
    }

    public void createUser(Activity activity, UserAuthBean bean) {
        // commit() writes synchronously on the calling thread; its success result is ignored.
        prefs(activity).edit().putString(bean.getUid() + KEY_TYPE, bean.getType())
                .putInt(bean.getUid() + KEY_TIME, bean.getRemainingTime())
                .putBoolean(bean.getUid() + KEY_CHANNEL, bean.isFromChannel()).commit();
    }

    public String getUserType(Activity activity, String uid) {
        return prefs(activity).getString(uid + KEY_TYPE, "");
    }

    public boolean isFromChannel(Activity activity, String uid) {
        return prefs(activity).getBoolean(uid + KEY_CHANNEL, false);
    }

    public int getRemainTime(Activity activity, String uid) {
        // The 0 default means a uid with nothing stored has no time left, which
        // UserAuthFragment.close treats as the force-offline case.
        return prefs(activity).getInt(uid + KEY_TIME, 0);
    }

    public void setRemainTime(Activity activity, UserAuthBean bean) {
        prefs(activity).edit().putInt(bean.getUid() + KEY_TIME, bean.getRemainingTime()).commit();
    }

    public void setUserType(Activity activity, UserAuthBean bean) {
        prefs(activity).edit().putString(bean.getUid() + KEY_TYPE, bean.getType()).commit();
    }
}
