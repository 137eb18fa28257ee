/*
 * Implements the seven IActivityListener callbacks with empty bodies, so an instance can be passed
 * straight to SDKDYB.setActivityCallback and a subclass overrides just the methods it handles.
 */
package com.dorrivan.integrate.adapter;

import android.content.Intent;
import android.os.Bundle;

import com.dorrivan.integrate.callback.IActivityListener;

/**
 * IActivityListener that does nothing, so a channel overrides only the events it needs.
 */
public class ActivityListenerAdapter implements IActivityListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * SDKDYB forwards permission results here once this listener is set; left empty, they are
     * dropped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
