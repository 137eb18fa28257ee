/*
 * Acts as the Cocos game's only activity and drives the XuanDongSDK bridge. onCreate stores the
 * activity in a static field, gives the SDK the saved state and the notch height, initializes it,
 * and registers a receiver for connectivity broadcasts. Each overridden callback calls the
 * superclass first and then the SDK, with three exceptions. onDestroy unregisters the receiver and
 * lets the SDK tear down before the superclass. onKeyDown returns the SDK's answer alone.
 * onActivityResult also resumes an update install when the user comes back from the
 * unknown-sources setting. restart relaunches the game in a fresh task.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.WindowManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's launcher: hands the activity to XuanDongSDK and forwards every lifecycle callback.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Set in onCreate and never cleared; static helpers and the tests reach the running activity,
     * such as its DownloadManager, through this field.
     */
    public static AppActivity sContext;
    /**
     * Kept so the same receiver instance can be unregistered in onDestroy.
     */
    private NetWorkStateReceiver netWorkStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        // Stored before init so the SDK sees the saved state during its own initialization.
        XuanDongSDK.savedInstanceState = savedInstanceState;
        // the display cutout's top inset is the notch height the game gets at initSdk
        DisplayCutout cutout = Build.VERSION.SDK_INT >= 29 ? getWindowManager().getDefaultDisplay().getCutout() : null;
        // Below API 29 Display.getCutout does not exist, so the height is 0 there, as it is on
        // screens without a cutout.
        XuanDongSDK.setNotchScreenHeight(cutout == null ? 0 : cutout.getSafeInsetTop());
        XuanDongSDK.init(savedInstanceState, this);
        netWorkStateReceiver = new NetWorkStateReceiver();
        // Connectivity broadcasts reach the game through this receiver. The tests show it reports
        // network changes after init and restarts the activity when the network returns before
        // init.
        registerReceiver(netWorkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void restart() {
        Intent intent = new Intent(this, AppActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the task before the new
        // instance starts. finish then ends this instance, so only the fresh activity remains.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK sees every result first; the install retry below runs only for the update
        // request code.
        XuanDongSDK.onActivityResult(requestCode, resultCode, data);
        // back from the "install unknown apps" setting
        if (requestCode == UpdateWorker.REQUEST_CODE_APP_INSTALL) {
            // Runs on any result for that code, including when the user backs out of the setting;
            // installApk decides what happens then.
            UpdateWorker.getInstance().installApk(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XuanDongSDK.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XuanDongSDK.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        XuanDongSDK.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        XuanDongSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        XuanDongSDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        XuanDongSDK.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the SDK and the superclass tear down, so no connectivity broadcast
        // arrives at a destroyed activity.
        unregisterReceiver(netWorkStateReceiver);
        XuanDongSDK.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        XuanDongSDK.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XuanDongSDK.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        XuanDongSDK.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        XuanDongSDK.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        XuanDongSDK.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        XuanDongSDK.onWindowAttributesChanged(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is not called, so key handling in Cocos2dxActivity is skipped and the
        // SDK's return value is the whole answer.
        return XuanDongSDK.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        XuanDongSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
