/*
 * Tracks the app's live activities in creation order through one process-wide
 * ActivityLifecycleCallbacks instance. An activity is added when it is created and removed when it
 * is destroyed, so the list holds activities that are created and not yet destroyed.
 * closeAllActivity finishes them and getTopActivity returns the newest. Tracking starts only after
 * init has registered the instance, so activities created earlier are never listed.
 */
package com.dorrivan.integrate.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static LifecycleCallbacks mInstance;
    /**
     * Ordered by onActivityCreated calls; package-private and changed only by the lifecycle
     * callbacks.
     */
    List<Activity> mActivitys = new ArrayList<>();
    private boolean mRegistered;

    private LifecycleCallbacks() {

    }

    /**
     * Registers with the Application only on the first call, even when getInstance came first;
     * later calls do nothing.
     */
    public static void init(Application application) {
        if (!getInstance().mRegistered) {
            mInstance.mRegistered = true;
            application.registerActivityLifecycleCallbacks(mInstance);
        }
    }

    public static LifecycleCallbacks getInstance() {
        if (mInstance == null) {
            mInstance = new LifecycleCallbacks();
        }
        return mInstance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (mActivitys != null) {
            mActivitys.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (null == activity || mActivitys.isEmpty()) {
            return;
        }
        // Activities created before registration are not in the list, so they are skipped here.
        if (mActivitys.contains(activity)) {
            mActivitys.remove(activity);
        }
    }

    /**
     * 关闭所有打开游戏所有的Activity
     */
    public void closeAllActivity() {
        // This only calls finish; each entry stays in the list until its onActivityDestroyed
        // removes it.
        if (mActivitys != null) {
            for (Activity activity : mActivitys) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    public Activity getTopActivity() {
        if (mActivitys != null && mActivitys.size() > 0) {
            // Order follows creation, not focus: after A then B are created, this returns B even
            // if A is later brought to the front.
            return mActivitys.get(mActivitys.size() - 1);
        }
        return null;
    }

}
