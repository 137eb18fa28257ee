package com.dorrivan.integrate.callback;

import android.content.Intent;
import android.os.Bundle;

/**
 * The game activity's events for a channel adapter, registered with SDKDYB.setActivityCallback.
 */
public interface IActivityListener {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
