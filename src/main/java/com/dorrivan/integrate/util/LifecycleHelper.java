/*
 * Holds lifecycle events that happened before the game's activity callback was available and
 * replays them later. addAction stores an event name with an optional value in a map. Once SDKDYB
 * returns an IActivityListener, notifyActions delivers whatever is stored in the fixed order
 * onCreate, onStart, onResume, onPause, onStop and removes each entry it delivers. If no listener
 * is set yet, the entries stay for the next call.
 */
package com.dorrivan.integrate.util;

import android.os.Bundle;
import android.util.Log;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.callback.IActivityListener;

import java.util.HashMap;

public class LifecycleHelper {

    public static final String ACTION_ON_CREATE = "onCreate";
    public static final String ACTION_ON_STRAT = "onStart";
    public static final String ACTION_ON_RESUME = "onResume";
    public static final String ACTION_ON_PAUSE = "onPause";
    public static final String ACTION_ON_STOP = "onStop";
    /**
     * Keyed by action name, so adding the same action twice keeps only the last value and replays
     * it once.
     */
    HashMap<String, Object> mActions = new HashMap<>();
    public static LifecycleHelper mInstance;

    private LifecycleHelper() {
    }

    public static LifecycleHelper getInstance() {
        if (mInstance == null) {
            mInstance = new LifecycleHelper();
        }
        return mInstance;
    }

    public void addAction(String actionName, Object value) {
        if (mActions == null) {
            mActions = new HashMap<>();
        }
        mActions.put(actionName, value);
    }

    public void notifyActions() {
        if (mActions != null && mActions.keySet().size() >= 1) {
            IActivityListener listener = SDKDYB.getInstance().getActivityCallback();
            if (listener != null) {

                // The order is fixed by these checks, not by when actions were added: if onResume
                // was added before onCreate, onCreate is still replayed first.
                if (mActions.containsKey(ACTION_ON_CREATE)) {
                    Log.i(ConstantUtil.TAG, "notify action: onCreate");
                    // The value stored for onCreate must be a Bundle or null, or this cast throws
                    // ClassCastException.
                    listener.onCreate((Bundle) mActions.get(ACTION_ON_CREATE));
                    // Each delivered entry is removed, so a second notifyActions does not repeat
                    // it.
                    mActions.remove(ACTION_ON_CREATE);
                }

                if (mActions.containsKey(ACTION_ON_STRAT)) {
                    Log.i(ConstantUtil.TAG, "notify action: onStart");
                    listener.onStart();
                    mActions.remove(ACTION_ON_STRAT);
                }

                if (mActions.containsKey(ACTION_ON_RESUME)) {
                    Log.i(ConstantUtil.TAG, "notify action: onResume");
                    listener.onResume();
                    mActions.remove(ACTION_ON_RESUME);
                }

                if (mActions.containsKey(ACTION_ON_PAUSE)) {
                    Log.i(ConstantUtil.TAG, "notify action: onPause");
                    listener.onPause();
                    mActions.remove(ACTION_ON_PAUSE);
                }

                if (mActions.containsKey(ACTION_ON_STOP)) {
                    Log.i(ConstantUtil.TAG, "notify action: onStop");
                    listener.onStop();
                    mActions.remove(ACTION_ON_STOP);
                }
            }
        }
    }

}
