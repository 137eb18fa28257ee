/*
 * Routes the game's SDK calls to one of two SDKs, and itself posts role logs and game-settings
 * requests. A single lazily made instance keeps the init parameter map, a static Context and a
 * logout listener. init starts MicroClientManager; when that flow reports the SDK-init step,
 * HuoyanSDK is always started and LianyunSDK only when login or pay goes to it. Each feature call
 * reads ConstFlag at the moment it is called and wraps the caller's listener, so results come back
 * through dispatch, which diverts logout events to the listener given to setLogoutCallback. Server
 * posts go through OkHttp, and the reply, or a -1 error JSON, is handed to the listener.
 */
package com.belmedex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.belmedex.config.Config;
import com.belmedex.config.ConstActionCode;
import com.belmedex.config.ConstFlag;
import com.belmedex.config.ConstUrl;
import com.belmedex.hpublic.HPublicDebugLog;
import com.belmedex.hpublic.HPublicSDK;
import com.belmedex.hpublic.HPublicSDKEventsListener;
import com.belmedex.hpublic.HPublicSDKUtil;
import com.belmedex.hpublic.MicroClientManager;
import com.belmedex.hywl.HuoyanSDK;
import com.belmedex.hywl.HuoyanSDKEventsListener;
import com.belmedex.hywl.util.MD5Helper;
import com.belmedex.lianyun.LianyunSDK;
import com.belmedex.lianyun.LianyunSDKEventsListener;
import com.belmedex.util.okhttp.HttpRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one HPublicSDK the program creates. Init runs the micro-client flow; its open-conf reply
 * decides whether login-side calls (isOurLogin) and pay (isOurPay) go to HuoyanSDK or to
 * LianyunSDK. Lifecycle calls reach both.
 */
public class HPublicProxy extends HPublicSDK {
    /**
     * Static, and set by init, onCreateApplication and onCreate; it must be set before getInitMap
     * first runs, because the user agent is read from it.
     */
    public static Context mContext;
    private static HPublicProxy instance;

    /**
     * Built on first use and then reused, so the Config values and user agent are captured at that
     * moment and later Config changes are not seen.
     */
    private Map<String, String> initMap;
    /**
     * Set by setLogoutCallback; while it is null, logout events fall through to the per-call
     * listener.
     */
    private HPublicSDKEventsListener logoutListener;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static HPublicSDK getInstance() {
        if (instance == null) {
            instance = new HPublicProxy();
        }
        return instance;
    }

    /**
     * The init parameters the SDKs read, from Config, plus the user agent.
     */
    private Map<String, String> getInitMap() {
        // mContext must already be set here, since the last entry takes the user agent from it.
        if (initMap == null) {
            initMap = new HashMap<>();
            initMap.put("app_id", Config.getAppId());
            initMap.put("game_id", Config.getGameId());
            initMap.put("adid", Config.getAdid());
            initMap.put("game_secret", Config.getGameSecret());
            initMap.put("wx_appid", Config.getWxAppId());
            initMap.put("third_appid", Config.getThirdAppId());
            initMap.put("third_appkey", Config.getThirdAppKey());
            initMap.put("third_gameid", Config.getThirdGameId());
            initMap.put("third_gamekey", Config.getThirdGameKey());
            initMap.put("ua", HPublicSDKUtil.getUserAgent(mContext));
        }
        return initMap;
    }

    /**
     * Results of HuoyanSDK reach the caller; a logout (1002) reaches the logout listener when one
     * is set.
     */
    private HuoyanSDKEventsListener huoyanListener(final HPublicSDKEventsListener listener) {
        // A new wrapper is made for each call, so each request's results reach the listener of
        // that request.
        return new HuoyanSDKEventsListener() {
            @Override
            public void onEventDispatch(int eventCode, String jsonArgs) {
                HPublicDebugLog.i("huoyan event " + eventCode + ", " + jsonArgs);
                dispatch(eventCode, jsonArgs, listener);
            }
        };
    }

    /**
     * Picks the receiver. A logout code goes to logoutListener when one is set. Any other code, or
     * a logout with no logoutListener, goes to listener, and is dropped if listener is null. For
     * example, a logout with both listeners set reaches only logoutListener.
     */
    private void dispatch(int code, String json, HPublicSDKEventsListener listener) {
        if (code == ConstActionCode.ACTION_CODE_LOGOUT && logoutListener != null) {
            logoutListener.onLogoutCallBack(json);
        } else if (listener != null) {
            listener.onLogoutCallBack(json);
        }
    }

    /**
     * The same for LianyunSDK's results; its login reply also gives it the token for pay.
     */
    private LianyunSDKEventsListener lianyunListener(final HPublicSDKEventsListener listener) {
        return new LianyunSDKEventsListener() {
            @Override
            public void onEventDispatch(int progressCode, String args) {
                HPublicDebugLog.i("lianyun event " + progressCode + ", " + args);
                // The token is stored before dispatch, so a pay started from inside the caller's
                // login callback already finds it.
                if (progressCode == ConstActionCode.ACTION_CODE_LOGIN) {
                    LianyunSDK.setLoginCallbackData(args);
                }
                dispatch(progressCode, args, listener);
            }
        };
    }

    @Override
    public void init(final Context con, final FrameLayout fl, final HPublicSDKEventsListener listener) {
        // Set before getInitMap so that the user agent can be read from this Context.
        mContext = con;
        final Map<String, String> map = getInitMap();
        // The manager gets the same map that the SDKs receive later on the SDK-init step.
        MicroClientManager microClientManager = new MicroClientManager(con, fl, map);
        microClientManager.setMicroClientStatusChangeListener(new MicroClientManager.MicroClientStatusChangeListener() {
            @Override
            public void onMicroClientStatusChange(int seq, Map param) {
                HPublicDebugLog.i("micro client step " + seq);
                // Steps before the SDK-init step are only logged; the SDKs start only when that
                // step is reported.
                if (seq != MicroClientManager.MICRO_CLIENT_TASK_GOTO_SDKINIT) {
                    return;
                }
                ((Activity) con).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Posted to the UI thread through con, which must therefore be an Activity
                        // or the cast fails; HuoyanSDK is initialised whatever the flags are.
                        HuoyanSDK.initSDK(con, fl, map, ConstFlag.isHttps);
                        // When both login and pay go to HuoyanSDK, this method never initialises
                        // LianyunSDK and reports success to the caller at once.
                        if (ConstFlag.isOurLogin && ConstFlag.isOurPay) {
                            listener.onLogoutCallBack("{\"code\":0,\"message\":\"init success\",\"data\":{}}");
                        } else {
                            // LianyunSDK reports init (1000) once the DYB layer is up
                            LianyunSDK.initSDK(con, fl, map, ConstFlag.isHttps, lianyunListener(listener));
                        }
                    }
                });
            }
        });
        // The status listener is set before this call, so steps reported while the flow starts are
        // still seen.
        microClientManager.startMicroClient(map);
    }

    @Override
    public void login(HPublicSDKEventsListener listener) {
        // The flag is read on each call, so login, switchAccount, backToGame, share, bindphone,
        // realverify and the role logs follow isOurLogin as it stands at that moment.
        if (ConstFlag.isOurLogin) {
            HuoyanSDK.login(huoyanListener(listener));
        } else {
            LianyunSDK.login(lianyunListener(listener));
        }
    }

    @Override
    public void setLogoutCallback(HPublicSDKEventsListener listener) {
        // Kept for dispatch, which sends logout events from either SDK's wrappers here. On the
        // Lianyun side the listener is also registered with LianyunSDK, wrapped so its events pass
        // through dispatch too.
        logoutListener = listener;
        if (!ConstFlag.isOurLogin) {
            LianyunSDK.setLogoutCallback(lianyunListener(listener));
        }
    }

    @Override
    public void switchAccount() {
        if (ConstFlag.isOurLogin) {
            HuoyanSDK.switchAccount();
        } else {
            LianyunSDK.switchAccount();
        }
    }

    @Override
    public void backToGame() {
        if (ConstFlag.isOurLogin) {
            HuoyanSDK.backToGame();
        } else {
            LianyunSDK.backToGame();
        }
    }

    @Override
    public void pay(HPublicSDKEventsListener listener, Map<String, String> argsMap) {
        // Pay is the one call that follows isOurPay rather than isOurLogin, so login and pay can
        // go to different SDKs.
        if (ConstFlag.isOurPay) {
            HuoyanSDK.pay(huoyanListener(listener), argsMap);
        } else {
            LianyunSDK.pay(lianyunListener(listener), argsMap);
        }
    }

    @Override
    public void share(HPublicSDKEventsListener listener, Map<String, String> argsMap) {
        if (ConstFlag.isOurLogin) {
            HuoyanSDK.share(huoyanListener(listener), argsMap);
        } else {
            LianyunSDK.share(lianyunListener(listener), argsMap);
        }
    }

    @Override
    public void shareCallback(String shareType, boolean result) {
        if (ConstFlag.isOurLogin) {
            HuoyanSDK.shareCallback(shareType, result);
        } else {
            LianyunSDK.shareCallback(shareType, result);
        }
    }

    @Override
    public void bindphone(HPublicSDKEventsListener listener) {
        if (ConstFlag.isOurLogin) {
            HuoyanSDK.bindphone(huoyanListener(listener));
        } else {
            LianyunSDK.bindphone(lianyunListener(listener));
        }
    }

    @Override
    public void realverify(HPublicSDKEventsListener listener) {
        if (ConstFlag.isOurLogin) {
            HuoyanSDK.realverify(huoyanListener(listener));
        } else {
            LianyunSDK.realverify(lianyunListener(listener));
        }
    }

    @Override
    public void getGameSetting(HPublicSDKEventsListener listener, Map<String, String> argsMap) {
        // Sent with app_id, game_id and adid added but with no sign, unlike the role logs; the
        // listener gets the server's reply.
        post(ConstUrl.urlGameSetting, withInitArgs(argsMap), listener);
    }

    @Override
    public void createRoleLog(HPublicSDKEventsListener listener, Map<String, String> argsMap) {
        // The listener can hear twice: once from this post, and again from whatever the login-side
        // SDK reports for the same log.
        postLog(ConstUrl.urlCreateRoleLog, argsMap, listener);
        if (ConstFlag.isOurLogin) {
            HuoyanSDK.createRoleLog(huoyanListener(listener), argsMap);
        } else {
            LianyunSDK.createRoleLog(lianyunListener(listener), argsMap);
        }
    }

    @Override
    public void enterGameLog(HPublicSDKEventsListener listener, Map<String, String> argsMap) {
        // The same pairing as createRoleLog: a signed post of our own, then the login-side SDK.
        postLog(ConstUrl.urlEnterGameLog, argsMap, listener);
        if (ConstFlag.isOurLogin) {
            HuoyanSDK.enterGameLog(huoyanListener(listener), argsMap);
        } else {
            LianyunSDK.enterGameLog(lianyunListener(listener), argsMap);
        }
    }

    @Override
    public void levelUpLog(HPublicSDKEventsListener listener, Map<String, String> argsMap) {
        // The same pairing as createRoleLog: a signed post of our own, then the login-side SDK.
        postLog(ConstUrl.urlLevelUpLog, argsMap, listener);
        if (ConstFlag.isOurLogin) {
            HuoyanSDK.levelUpLog(huoyanListener(listener), argsMap);
        } else {
            LianyunSDK.levelUpLog(lianyunListener(listener), argsMap);
        }
    }

    /**
     * Role logs carry a sign made with the log secret.
     */
    private void postLog(String url, Map<String, String> argsMap, HPublicSDKEventsListener listener) {
        Map<String, String> params = withInitArgs(argsMap);
        // The sign covers every key, including the three init keys. It is added last, so it is not
        // part of its own input; a sign key already in argsMap is hashed and then replaced. For
        // example, {role=r, app_id=1, game_id=2, adid=a} hashes "adid=a&app_id=1&game_id=2&role=r"
        // followed by the secret.
        params.put("sign", MD5Helper.md5(params, ConstFlag.secretHylog));
        post(url, params, listener);
    }

    /**
     * The game's arguments with app_id, game_id and adid.
     */
    private Map<String, String> withInitArgs(Map<String, String> argsMap) {
        // A copy, so the caller's map is not changed, and the three init values overwrite any same
        // keys in argsMap; argsMap must not be null.
        Map<String, String> params = new HashMap<>(argsMap);
        params.put("app_id", getInitMap().get("app_id"));
        params.put("game_id", getInitMap().get("game_id"));
        params.put("adid", getInitMap().get("adid"));
        return params;
    }

    /**
     * Posts the params; the reply, or a failure with code -1, goes to the listener.
     */
    private void post(final String url, Map<String, String> params, final HPublicSDKEventsListener listener) {
        // The body is form-encoded with null values sent as empty strings, and the request uses
        // the shared client from com.belmedex.util.okhttp.HttpRequest.
        Request request = new Request.Builder().url(url).post(HttpRequest.getBody(params)).build();
        // OkHttp runs these callbacks on its own worker thread, not the UI thread, so the listener
        // must not touch views directly.
        HttpRequest.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HPublicDebugLog.e("post fail " + url, e);
                // A network failure reaches the listener as code -1 in the usual code, message and
                // data shape.
                listener.onLogoutCallBack("{\"code\":-1,\"message\":\"network error\",\"data\":{}}");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is passed on whatever the HTTP status, so an error reply reaches the
                // listener unchanged.
                String body = response.body().string();
                HPublicDebugLog.i("url " + url + ", res " + body);
                listener.onLogoutCallBack(body);
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    // lifecycle
    @Override
    public void onCreateApplication(Context con) {
        // Set before getInitMap, which may be built here for the first time and needs the Context
        // for the user agent.
        mContext = con;
        // Both SDKs get the Application-level call whatever the flags are.
        HuoyanSDK.doOnCreateApplication(con, getInitMap());
        LianyunSDK.doOnCreateApplication(con, getInitMap());
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Context con) {
        // Set before getInitMap for the same reason as in onCreateApplication; both SDKs get the
        // call.
        mContext = con;
        HuoyanSDK.doOnCreate(savedInstanceState, con, getInitMap());
        LianyunSDK.doOnCreate(savedInstanceState, con, getInitMap());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // keys go to the side that runs the login; on the Huoyan side Back is its press-twice exit
        if (ConstFlag.isOurLogin && keyCode == KeyEvent.KEYCODE_BACK) {
            HuoyanSDK.exitApp();
            // Back is consumed here and is never passed to either SDK's key handler.
            return true;
        }
        // Other keys, and Back when login is on the Lianyun side, go only to the login-side SDK,
        // and its result is returned.
        return ConstFlag.isOurLogin ? HuoyanSDK.doOnKeyDown(keyCode, event) : LianyunSDK.doOnKeyDown(keyCode, event);
    }

    @Override
    public void onStop(Context con) {
        // This and each lifecycle call below go to both SDKs, HuoyanSDK first, whatever the flags
        // are.
        HuoyanSDK.doOnStop(con);
        LianyunSDK.doOnStop(con);
    }

    @Override
    public void onResume(Context con) {
        HuoyanSDK.doOnResume(con);
        LianyunSDK.doOnResume(con);
    }

    @Override
    public void onPause(Context con) {
        HuoyanSDK.doOnPause(con);
        LianyunSDK.doOnPause(con);
    }

    @Override
    public void onStart(Context con) {
        HuoyanSDK.doOnStart(con);
        LianyunSDK.doOnStart(con);
    }

    @Override
    public void onRestart(Context con) {
        HuoyanSDK.doOnRestart(con);
        LianyunSDK.doOnRestart(con);
    }

    @Override
    public void onDestroy(Context con) {
        HuoyanSDK.doOnDestroy(con);
        LianyunSDK.doOnDestroy(con);
    }

    @Override
    public void onBackPressed(Context con) {
        HuoyanSDK.doOnBackPressed(con);
        LianyunSDK.doOnBackPressed(con);
    }

    @Override
    public void onNewIntent(Context con, Intent intent) {
        HuoyanSDK.doOnNewIntent(con, intent);
        LianyunSDK.doOnNewIntent(con, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        HuoyanSDK.doOnActivityResult(requestCode, resultCode, data);
        LianyunSDK.doOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        HuoyanSDK.doOnConfigurationChanged(newConfig);
        LianyunSDK.doOnConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        HuoyanSDK.doOnRequestPermissionsResult(requestCode, permissions, grantResults);
        LianyunSDK.doOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        HuoyanSDK.doOnSaveInstanceState(outState);
        LianyunSDK.doOnSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        HuoyanSDK.doOnRestoreInstanceState(savedInstanceState);
        LianyunSDK.doOnRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        HuoyanSDK.doOnWindowFocusChanged(hasFocus);
        LianyunSDK.doOnWindowFocusChanged(hasFocus);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        HuoyanSDK.doOnWindowAttributesChanged(params);
        LianyunSDK.doOnWindowAttributesChanged(params);
    }
}
