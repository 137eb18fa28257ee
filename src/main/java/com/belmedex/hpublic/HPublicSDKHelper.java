/*
 * A static entry point the host calls: it keeps one HPublicSDK obtained from
 * HPublicProxy.getInstance() and forwards each call to it. Lifecycle callbacks are forwarded on
 * the caller's thread and skipped while no instance is set, with onKeyDown then answering true.
 * SDK actions from login on run on the UI thread through the Activity kept by init, so init must
 * run first with an Activity context or those calls throw on a null activity.
 */
package com.belmedex.hpublic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.belmedex.HPublicProxy;
import com.belmedex.util.MsaOaidUtils;

import java.util.Map;

public class HPublicSDKHelper {

    private static Context context;
    /**
     * Set only by init from its Context argument; every SDK action posts through it, so all of
     * them need init to have run first.
     */
    private static Activity activity;

    /**
     * Assigned by onCreateApplication and again by init, each time from
     * HPublicProxy.getInstance(); null before either runs.
     */
    private static HPublicSDK publicSDK;

    //application life
    public static void onCreateApplication(Context con){
        // Set before the call so the lifecycle forwards below work from application start; this
        // method has no null guard, so getInstance must not return null here.
        publicSDK = HPublicProxy.getInstance();
        publicSDK.onCreateApplication(con);
    }
    public static void onStop(Context con){
        // Lifecycle calls that arrive before any instance is set are dropped instead of failing;
        // the other lifecycle forwards below use the same guard.
        if (publicSDK != null){
            publicSDK.onStop(con);
        }
    }
    public static void onResume(Context con){
        if (publicSDK != null){
            publicSDK.onResume(con);
        }
    }
    public static void onPause(Context con){
        if (publicSDK != null){
            publicSDK.onPause(con);
        }
    }
    public static void onStart(Context con){
        if (publicSDK != null){
            publicSDK.onStart(con);
        }
    }
    public static void onRestart(Context con){
        if (publicSDK != null){
            publicSDK.onRestart(con);
        }
    }
    public static void onDestroy(Context con){
        if (publicSDK != null){
            publicSDK.onDestroy(con);
        }
    }
    public static void onBackPressed(Context con){
        if (publicSDK != null){
            publicSDK.onBackPressed(con);
        }
    }

    public static void onNewIntent(Context con, Intent intent){
        if(publicSDK != null){
            publicSDK.onNewIntent(con,intent);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        if (publicSDK != null){
            publicSDK.onActivityResult(requestCode,resultCode,data);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(publicSDK != null){
            publicSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static void onConfigurationChanged(Configuration newConfig){
        if (publicSDK != null){
            publicSDK.onConfigurationChanged(newConfig);
        }
    }

    public static void onSaveInstanceState(Bundle outState){
        if (publicSDK != null){
            publicSDK.onSaveInstanceState(outState);
        }
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState){
        if (publicSDK != null){
            publicSDK.onRestoreInstanceState(savedInstanceState);
        }
    }

    public static void onWindowFocusChanged(boolean hasFocus){
        if (publicSDK != null){
            publicSDK.onWindowFocusChanged(hasFocus);
        }
    }

    public static void onWindowAttributesChanged (WindowManager.LayoutParams params){
        if (publicSDK != null){
            publicSDK.onWindowAttributesChanged(params);
        }
    }

    public static boolean onKeyDown(int keyCode, KeyEvent event){
        if (publicSDK != null){
            return publicSDK.onKeyDown(keyCode,event);
        }
        // With no instance the key is reported as handled; with one, its answer is returned, which
        // is true by default.
        return true;
    }

    public static void onCreate(Bundle savedInstanceState, Context con){
        if (publicSDK != null){
            publicSDK.onCreate(savedInstanceState,con);
        }
    }

    //----------------------------------------------------------------------------------------------
    //拿到context的内容
    public static void init(Context con, FrameLayout fl, HPublicSDKEventsListener listener){
        HPublicDebugLog.i("helper init....");
        // OAID setup runs before the cast and before the instance's init, so it happens even if
        // the cast below fails.
        MsaOaidUtils.initOaidSetting(con);
        // Throws ClassCastException unless the Context is an Activity; in that case publicSDK is
        // not refreshed and the listener never hears back.
        activity = (Activity) con;
        // Fetched again so init works even when onCreateApplication never ran, as when the
        // application class does not call it.
        publicSDK = HPublicProxy.getInstance();
        publicSDK.init(con,fl,listener);
    }

    public static void login(final HPublicSDKEventsListener hPublicSDKEventsListener){
        // runOnUiThread runs the task at once when called on the UI thread and otherwise queues
        // it, so from a worker thread login may return before the task runs and the result arrives
        // only through the listener.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper login..");
                publicSDK.login(hPublicSDKEventsListener);
            }
        });
    }

    public static void setLogoutCallback(final HPublicSDKEventsListener hPublicSDKEventsListener){
        // Off the UI thread, registration is queued as well, so a logout that happens before the
        // task runs is not reported to this listener.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper setLogoutCallback..");
                publicSDK.setLogoutCallback(hPublicSDKEventsListener);
            }
        });
    }

    public static void switchAccount(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper setLogoutCallback..");
                publicSDK.switchAccount();
            }
        });
    }

    public static void backToGame(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper setLogoutCallback..");
                publicSDK.backToGame();
            }
        });
    }

    /**
     * The map reference itself is captured, so changes the caller makes to it before the task runs
     * on the UI thread are what the SDK sees.
     */
    public static void pay(final HPublicSDKEventsListener hPublicSDKEventsListener, final Map<String,String> argsMap){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper pay..");
                publicSDK.pay(hPublicSDKEventsListener,argsMap);
            }
        });
    }

    public static void share(final HPublicSDKEventsListener hPublicSDKEventsListener, final Map<String,String> argsMap){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper share..");
                publicSDK.share(hPublicSDKEventsListener,argsMap);
            }
        });
    }

    public static void shareCallback(final String shareType, final boolean result){
        // The share result reaches the instance on the UI thread, whichever thread the outcome was
        // reported from.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper shareback..");
                publicSDK.shareCallback(shareType,result);
            }
        });
    }

    public static void bindphone(final HPublicSDKEventsListener hPublicSDKEventsListener){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper bindphone..");
                publicSDK.bindphone(hPublicSDKEventsListener);
            }
        });
    }

    public static void realverify(final HPublicSDKEventsListener hPublicSDKEventsListener){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper realverify..");
                publicSDK.realverify(hPublicSDKEventsListener);
            }
        });
    }

    public static void getGameSetting(final HPublicSDKEventsListener hPublicSDKEventsListener, final Map<String,String> argsMap){
        // Like every action here, throws NullPointerException on a null activity if called before
        // init.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper setting..");
                publicSDK.getGameSetting(hPublicSDKEventsListener,argsMap);
            }
        });
    }

    public static void enterGameLog(final HPublicSDKEventsListener hPublicSDKEventsListener, final Map<String,String> argsMap){
        // Calls made from one worker thread run on the UI thread in the order they were made.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper entergame..");
                publicSDK.enterGameLog(hPublicSDKEventsListener,argsMap);
            }
        });
    }

    public static void createRoleLog(final HPublicSDKEventsListener hPublicSDKEventsListener, final Map<String,String> argsMap){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper createrole..");
                publicSDK.createRoleLog(hPublicSDKEventsListener,argsMap);
            }
        });
    }

    /**
     * Off the UI thread this returns before the report is sent; success or failure comes only
     * through the listener, if the implementation calls it.
     */
    public static void levelUpLog(final HPublicSDKEventsListener hPublicSDKEventsListener, final Map<String,String> argsMap){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper levelup..");
                publicSDK.levelUpLog(hPublicSDKEventsListener,argsMap);
            }
        });
    }

}
