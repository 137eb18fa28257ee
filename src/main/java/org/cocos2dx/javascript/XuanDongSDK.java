/*
 * Bridges a Cocos2d-x JavaScript game to the HPublicSDKHelper platform SDK: the script side calls
 * these static methods, which hand the work to the SDK, mostly on the Android UI thread. SDK
 * results come back as JSON text whose integer "code" decides success (0) or failure, and are sent
 * back to the script by callJS, which evaluates a jsb.__CALLGAME call on the GL thread. Which
 * script callback fires is taken from the SDKEvts object parsed in initSdk. init must run first to
 * set the activity, and initSdk must run before any result callback, since the listeners read
 * sdkEvts. The host activity also forwards its lifecycle events through the on* methods.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belmedex.hpublic.HPublicDebugLog;
import com.belmedex.hpublic.HPublicSDKEventsListener;
import com.belmedex.hpublic.HPublicSDKHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class XuanDongSDK {
    /**
     * Handed to HPublicSDKHelper.onCreate inside initSdk's UI-thread task; init does not assign
     * it, so it holds whatever the caller stored before that task runs (null otherwise).
     */
    public static Bundle savedInstanceState;
    /**
     * Becomes true only in the SDK init listener and is never reset, so later initSdk calls answer
     * at once with initSucceed.
     */
    private static boolean isInitSdk = false;

    /**
     * Set by init; most entry points return quietly while it is null, which makes them no-ops
     * before init.
     */
    private static Cocos2dxActivity mainActive = null;
    private static String TAG = "GAME_SDK_INFO";
    /**
     * Event expressions taken from the latest initSdk message; each one is inserted unquoted as
     * the first argument of jsb.__CALLGAME.
     */
    private static SDKEvts sdkEvts;
    /**
     * Defaults to 0 until setNotchScreenHeight stores a value; it is only pushed to the script
     * from initSdk.
     */
    private static int notchScreenHeight = 0;

    /**
     * Only stores the activity; the saveIns argument is not kept anywhere.
     */
    public static void init(Bundle saveIns, Cocos2dxActivity activity) {
        mainActive = activity;
    }

    public static boolean isInitSdk() {
        return isInitSdk;
    }

    public static void initSdk(String message)  {
        if (mainActive == null) { return; }
        Log.d(TAG, message);
        // fastjson maps the message's keys onto SDKEvts fields by name, so a message such as
        // {"initSucceed":"x"} fills initSucceed and leaves the others at their defaults.
        SDKEvts events = JSON.toJavaObject(JSON.parseObject(message), SDKEvts.class);
        sdkEvts = events;
        // A repeat call after the SDK has started re-stores sdkEvts and fires initSucceed
        // directly, without a second SDK init.
        if (isInitSdk) {
            callJS(events.initSucceed, "");
            return;
        }
        // Sent before the SDK starts, so the script gets the stored height (0 if none was set)
        // ahead of initSucceed.
        callJS(events.setNotchScreenHeight, String.valueOf(notchScreenHeight));
        //初始化
        mainActive.runOnUiThread(() -> {
            HPublicDebugLog.setIsShowLog(true);
            // The SDK is given the window's decor view as its container, which the cast assumes is
            // a FrameLayout.
            FrameLayout decorView = (FrameLayout) mainActive.getWindow().getDecorView();
            HPublicSDKEventsListener initListener = new HPublicSDKEventsListener() {
                @Override
                public void onLogoutCallBack(String retInfo) {
                    Log.i(TAG, "初始化返回：" + retInfo);
                    //初始化成功
                    isInitSdk = true;
                    // Reads the shared sdkEvts field rather than the local events, so a newer
                    // initSdk message that arrives before this callback decides the event name.
                    callJS(sdkEvts.initSucceed, "");
                }
            };
            // init is given the listener before onCreate is forwarded, keeping the SDK's setup
            // ahead of its create hook.
            HPublicSDKHelper.init(mainActive, decorView, initListener);
            HPublicSDKHelper.onCreate(savedInstanceState, mainActive);
            return;
        });
    }

    private static Map<String, String> getReturnData(String retInfo) {//解析回调数据
        Map<String, String> ret = new HashMap<>();
        try {
            JSONObject jo = new JSONObject(retInfo);
            // The callback's "data" member is read as text and parsed again as a JSON object,
            // whose top-level keys become the map.
            JSONObject jo_dataInfo = new JSONObject(jo.getString("data"));
            // Example: retInfo {"code":0,"data":{"uid":"7"}} yields {uid=7}; a missing "data" or
            // bad JSON throws, is swallowed, and leaves whatever was copied so far, often an empty
            // map.
            Iterator<String> it = jo_dataInfo.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = jo_dataInfo.getString(key);
                ret.put(key, value);
            }
        } catch (Exception e) {
        }

        return ret;
    }
    /**
     * Flattens a one-level JSON object into string pairs; getString coerces numbers, so
     * {"money":6,"roleId":"r1"} gives {money=6, roleId=r1}, and text that is not a JSON object
     * gives an empty map.
     */
    private static Map<String, String> getSendData(String json) {//数据解析
        Map<String, String> ret = new HashMap<>();
        try {
            JSONObject jo = new JSONObject(json);
            Iterator<String> it = jo.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = jo.getString(key);
                ret.put(key, value);
            }

        } catch (Exception e) {
        }

        return ret;
    }

    public static void login() {
        if (mainActive == null) {
            return;
        }
        mainActive.runOnUiThread(() -> {
            /**
             * 登陆操作
             */
            HPublicSDKHelper.login(new HPublicSDKEventsListener() {
                @Override
                public void onLogoutCallBack(String retInfo) {
                    Log.i(TAG, retInfo);
                    // The callback text must be a JSON object with a numeric "code"; Gson throws
                    // otherwise, and that exception is not caught here.
                    JsonObject retJo = new JsonParser().parse(retInfo).getAsJsonObject();
                    if (retJo.get("code").getAsInt() == 0) {
                        String loginData;
                        // 根据前面的判断, 要进行进一步的解析来获得需要的数据
                        try {
                            // toString on the Gson element yields JSON text, so an object stays an
                            // object and a string value keeps its quotes.
                            loginData = retJo.get("data").toString();
                            Log.d(TAG, "登陆返回成功");
                            // On success the script gets only the "data" part, while on failure it
                            // gets the whole callback text.
                            callJS(sdkEvts.loginSucceed, loginData);
                            //登陆成功后，设置退出回调。
                            setLogoutCallback();
                        } catch (Exception e) {

                        }
                    }
                    else { // 出错信息获取
                        Log.d(TAG, "登陆返回失败");
                        // Failure forwards retInfo unchanged so the script can read the SDK's own
                        // code and message.
                        callJS(sdkEvts.loginFailed, retInfo);
                    }
                }
            });
        });
    }

    /**
     * Registered only from a successful login, so logout results reach the script only after at
     * least one login; every later successful login registers a new listener.
     */
    private static void setLogoutCallback() {
        HPublicSDKHelper.setLogoutCallback(new HPublicSDKEventsListener() {
            @Override
            public void onLogoutCallBack(String retInfo) {
                Log.i(TAG, retInfo);
                // Same code rule as login: 0 raises logoutSucceed, any other value logoutFailed,
                // each with the full callback text.
                JsonObject retJo = new JsonParser().parse(retInfo).getAsJsonObject();
                if (retJo.get("code").getAsInt() == 0) {
                    Log.d(TAG, "退出返回成功");
                    callJS(sdkEvts.logoutSucceed, retInfo);
                } else {
                    Log.d(TAG, "退出返回失败");
                    callJS(sdkEvts.logoutFailed, retInfo);
                }
            }
        });
    }

    public static void uploadUserData(int nType, String message) {
        if (mainActive == null) {
            return;
        }
        Log.d(TAG, "nType：" + nType);
        Log.d(TAG, "上报角色信息：" + message);
        // The map is built on the calling thread before the hand-off, so the UI task only reads a
        // finished map.
        Map<String, String> info = getSendData(message);
        mainActive.runOnUiThread(() -> {
            // nType picks the report: 1 enter game, 2 create role, 3 level up; these listeners
            // only log and send nothing back to the script.
            switch (nType) {
                case 1: {
                    HPublicSDKHelper.enterGameLog(new HPublicSDKEventsListener() {
                        @Override
                        public void onLogoutCallBack(String retInfo) {
                            Log.i(TAG, retInfo);
                            JsonObject retJo = new JsonParser().parse(retInfo).getAsJsonObject();
                            if (retJo.get("code").getAsInt() == 0) {
                                // 上报成功
                                Log.i(TAG, "上报进入游戏成功！");
                            }
                        }
                    }, info);
                    break;
                }
                case 2: {
                    HPublicSDKHelper.createRoleLog(new HPublicSDKEventsListener() {
                        @Override
                        public void onLogoutCallBack(String retInfo) {
                            Log.i(TAG, retInfo);
                            JsonObject retJo = new JsonParser().parse(retInfo).getAsJsonObject();
                            if (retJo.get("code").getAsInt() == 0) {
                                // 上报成功
                                Log.i(TAG, "上报创建角色成功！");
                            }
                        }
                    }, info);
                    break;
                }
                case 3: {
                    HPublicSDKHelper.levelUpLog(new HPublicSDKEventsListener() {
                        @Override
                        public void onLogoutCallBack(String retInfo) {
                            Log.i(TAG, retInfo);
                            JsonObject retJo = new JsonParser().parse(retInfo).getAsJsonObject();
                            if (retJo.get("code").getAsInt() == 0) {
                                // 上报成功
                                Log.i(TAG, "上报升级日志成功！");
                            }
                        }
                    }, info);
                    break;
                }
                // Any other nType does nothing and reports nothing.
                default: {
                    break;
                }
            }
        });
    }

    //注销操作。
    public static void logout() {
        if (mainActive == null) {
            return;
        }
        // Only asks the SDK to switch account; this method sends no event to the script itself.
        mainActive.runOnUiThread(() -> {
            /**
             * 注销操作
             */
            HPublicSDKHelper.switchAccount();
        });
    }

    /**
     * ---------------------------------------------------
     * 退出操作
     */
    public static void exit() {
        if (mainActive == null) {
            return;
        }
        mainActive.runOnUiThread(() -> {
            // Hands control to the SDK's backToGame; no result is sent to the script.
            HPublicSDKHelper.backToGame();
        });
    }
    /**
     * 充值操作
     */
    public static void pay(String message) {
        if (mainActive == null) {
            return;
        }
        Log.d(TAG, "充值：" + message);
        // Example: {"money":"6"} arrives at the SDK as a map entry money=6, every value as a
        // string.
        Map<String, String> info = getSendData(message);
        mainActive.runOnUiThread(() -> {
            // The pay listener only logs, so no pay result reaches the script from here.
            HPublicSDKHelper.pay(new HPublicSDKEventsListener() {
                @Override
                public void onLogoutCallBack(String retInfo) {
                    Log.i(TAG, retInfo);
                }
            }, info);
        });
    }

    //获取游戏配置
    public static void getGameSetting(String message) {
        if (mainActive == null) {
            return;
        }
        Log.d(TAG, "获取设置：" + message);
        Map<String, String> info = getSendData(message);
        // Unlike the other requests, this call is made on the caller's thread rather than posted
        // to the UI thread.
        HPublicSDKHelper.getGameSetting(new HPublicSDKEventsListener() {
            @Override
            public void onLogoutCallBack(String retInfo) {
                Log.i(TAG, retInfo);
                JsonObject retJo = new JsonParser().parse(retInfo).getAsJsonObject();
                if (retJo.get("code").getAsInt() == 0) {
                    // Both branches pass the full callback text, so the script parses the settings
                    // itself.
                    callJS(sdkEvts.getGameSettingsSucceed, retInfo);
                }
                else { // 出错信息获取
                    callJS(sdkEvts.getGameSettingsFailed, retInfo);
                }
            }
        }, info);

    }

    //调用分享功能。
    public static void share() {
        //信息收集。
        Map<String, String> info = new HashMap<String, String>();
        // Needs init to have run, since mainActive is used here without the null check the other
        // entry points make; the SDK gets an empty map.
        mainActive.runOnUiThread(() -> {
            HPublicSDKHelper.share(new HPublicSDKEventsListener() {
                @Override
                public void onLogoutCallBack(String retInfo) {
                    Log.i(TAG, retInfo);
                    JsonObject retJo = new JsonParser().parse(retInfo).getAsJsonObject();
                    if (retJo.get("code").getAsInt() == 0) {
                        // 分享成功的后续处理。
                        callJS(sdkEvts.shareSucceed, retInfo);
                    } else {
                        //分享失败
                        callJS(sdkEvts.shareFailed, retInfo);
                    }

                }
            }, info);
        });
    }

    /**
     * 绑定手机号
     */
    public static void userMobileBind() {
        // Needs init to have run; code 0 raises userMobileBindSucceed, anything else
        // userMobileBindFailed.
        mainActive.runOnUiThread(() -> {
            HPublicSDKHelper.bindphone(new HPublicSDKEventsListener() {

                @Override
                public void onLogoutCallBack(String retInfo) {
                    Log.i(TAG, retInfo);
                    JsonObject retJo = new JsonParser().parse(retInfo).getAsJsonObject();
                    if (retJo.get("code").getAsInt() == 0) {
                        // 绑定成功后续的事件延申
                        callJS(sdkEvts.userMobileBindSucceed, retInfo);
                    } else {
                        // 绑定失败的后续事件延申
                        callJS(sdkEvts.userMobileBindFailed, retInfo);
                    }
                }
            });
        });
    }

    /**
     * 实名认证
     */
    public static void realVerify() {
        // Needs init to have run; code 0 raises realVerifySucceed, anything else realVerifyFailed,
        // each with the full callback text.
        mainActive.runOnUiThread(() -> {
            HPublicSDKHelper.realverify(new HPublicSDKEventsListener() {
                @Override
                public void onLogoutCallBack(String retInfo) {
                    Log.i(TAG, retInfo);
                    JsonObject retJo = new JsonParser().parse(retInfo).getAsJsonObject();
                    if (retJo.get("code").getAsInt() == 0) {
                        // 实名认证成功
                        callJS(sdkEvts.realVerifySucceed, retInfo);
                    } else {
                        // 实名认证失败
                        callJS(sdkEvts.realVerifyFailed, retInfo);
                    }
                }
            });
        });
    }

    /**
     * ---------------------------------------------------
     * 游戏生命周期调用
     * -----------------------------------------------------
     */
    //游戏销毁接口。
    public static void onDestroy() {
        if (mainActive == null) {
            return;
        }
        // Each lifecycle forwarder below must be called from the matching activity callback; those
        // with the null check do nothing before init.
        HPublicSDKHelper.onDestroy(mainActive);
    }

    //游戏ActivityResult接口。
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded even before init, because this method has no activity check.
        HPublicSDKHelper.onActivityResult(requestCode, resultCode, data);
    }

    //游戏NewIntent接口。
    public static void onNewIntent(Intent intent) {
        if (mainActive == null) {
            return;
        }
        HPublicSDKHelper.onNewIntent(mainActive, intent);
    }

    //游戏ReStart接口。
    public static void onRestart() {
        if (mainActive == null) {
            return;
        }
        HPublicSDKHelper.onRestart(mainActive);
    }

    //游戏Stop接口。
    public static void onStop() {
        if (mainActive == null) {
            return;
        }
        HPublicSDKHelper.onStop(mainActive);
    }

    //游戏Pause接口。
    public static void onPause() {
        if (mainActive == null) {
            return;
        }
        HPublicSDKHelper.onPause(mainActive);
    }

    //游戏Resume接口。
    public static void onResume() {
        if (mainActive == null) {
            return;
        }
        HPublicSDKHelper.onResume(mainActive);
    }

    //游戏BackPressed接口。
    public static void onBackPressed() {
        if (mainActive == null) {
            return;
        }
        HPublicSDKHelper.onBackPressed(mainActive);
    }

    //游戏ConfigurationChanged接口。
    public static void onConfigurationChanged(Configuration newConfig) {
        if (mainActive == null) {
            return;
        }
        HPublicSDKHelper.onConfigurationChanged(newConfig);
    }

    //游戏onRestoreInstanceState接口。
    public static void onRestoreInstanceState(Bundle savedInstanceState) {
        if (mainActive == null) {
            return;
        }
        HPublicSDKHelper.onRestoreInstanceState(savedInstanceState);
    }

    //游戏SaveInstanceState接口。
    public static void onSaveInstanceState(Bundle outState) {
        if (mainActive == null) {
            return;
        }
        HPublicSDKHelper.onSaveInstanceState(outState);
    }

    //游戏Start接口
    public static void onStart() {
        if (mainActive == null) {
            return;
        }
        // Focus is reported as gained before the SDK's onStart runs, so the SDK sees focus at
        // every start.
        onWindowFocusChanged(true);
        HPublicSDKHelper.onStart(mainActive);
    }

    //游戏WindowFocusChanged接口
    public static void onWindowFocusChanged(boolean hasFocus) {
        HPublicSDKHelper.onWindowFocusChanged(hasFocus);
    }

    //游戏WindowAttributesChanged接口
    public static void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        HPublicSDKHelper.onWindowAttributesChanged(params);
    }

    //游戏RequestPermissionsResult接口
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        HPublicSDKHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //游戏KeyDown接口
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        return HPublicSDKHelper.onKeyDown(keyCode, event);
    }

    //设置GLSurfaceView，当前为空实现
    public static void setGLSurfaceView(GLSurfaceView glSurfaceView) {
    }

    //设置刘海屏高度，准备回调
    public static void setNotchScreenHeight(int notchScreenHeight) {
        // Only stored; the script learns the value through the next initSdk call made before the
        // SDK finishes starting.
        XuanDongSDK.notchScreenHeight = notchScreenHeight;
    }

    //接收网络状态变化并通知游戏
    public static void setNetworkState(int state) {
        // Network changes before initSdk, or with no networkChange event configured, are dropped.
        if (sdkEvts == null || sdkEvts.networkChange == null) {
            return;
        }
        callJS(sdkEvts.networkChange, String.valueOf(state));
    }

    /**
     * Builds jsb.__CALLGAME(evt, 'message') and runs it on the GL thread, where the script engine
     * lives.
     */
    private static void callJS(String evt, String message) {
        if (mainActive == null) { return; }
        // An empty event name means the script asked for no callback, so nothing is sent.
        if ("".equals(evt)) {
            return;
        }
        // 转义参数，使其能安全放入JS单引号字符串中
        final String escaped = message == null ? null : message
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
        // Posting to the GL thread lets callers on the UI thread or SDK threads call this
        // directly.
        mainActive.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Example: evt onLogin and message it's gives jsb.__CALLGAME(onLogin, 'it\'s');
                // backslashes and line breaks are escaped too, so the text stays inside one quoted
                // string.
                Cocos2dxJavascriptJavaBridge.evalString(String.format("jsb.__CALLGAME(%s, '%s')", evt, escaped));
            }
        });
    }
}
