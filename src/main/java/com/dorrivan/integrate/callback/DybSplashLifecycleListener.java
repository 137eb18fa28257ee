/*
 * Mirrors an activity's lifecycle and result events, each one passing the activity itself so a
 * single implementation can serve any splash activity. Unlike IActivityListener it also covers
 * onNewIntent, onRestart and onDestroy, but not permission results.
 */
package com.dorrivan.integrate.callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Implemented by the game's optional GameSplashLifecycleImpl, loaded by name.
 */
public interface DybSplashLifecycleListener {
    void onCreate(Activity activity, Bundle bundle);

    void onNewIntent(Activity activity, Intent intent);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
