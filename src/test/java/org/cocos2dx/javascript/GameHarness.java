package org.cocos2dx.javascript;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belmedex.hywl.HuoyanSDK;
import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;
import com.dorrivan.integrate.util.LifecycleCallbacks;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.GameServer;

/**
 * Plays the game script's part: starts the launcher, makes the script's calls and reads what the
 * engine stand-in was asked to evaluate.
 */
public class GameHarness {
    public static final String EVENTS = "{\"initSucceed\":\"E.initSucceed\",\"setNotchScreenHeight\":\"E.notch\","
            + "\"loginSucceed\":\"E.loginSucceed\",\"loginFailed\":\"E.loginFailed\","
            + "\"logoutSucceed\":\"E.logoutSucceed\",\"logoutFailed\":\"E.logoutFailed\","
            + "\"getGameSettingsSucceed\":\"E.settingsSucceed\",\"getGameSettingsFailed\":\"E.settingsFailed\","
            + "\"shareSucceed\":\"E.shareSucceed\",\"shareFailed\":\"E.shareFailed\","
            + "\"userMobileBindSucceed\":\"E.bindSucceed\",\"userMobileBindFailed\":\"E.bindFailed\","
            + "\"realVerifySucceed\":\"E.realSucceed\",\"realVerifyFailed\":\"E.realFailed\","
            + "\"networkChange\":\"E.net\"}";

    /** Starts the launcher as a fresh process would: the SDK not yet initialised. */
    public static AppActivity start() throws Exception {
        Field isInitSdk = XuanDongSDK.class.getDeclaredField("isInitSdk");
        isInitSdk.setAccessible(true);
        isInitSdk.set(null, false);
        GameServer.requests.clear();
        GameServer.start();
        // the Huoyan layer's own setting that selects http, so its hosts reach the stand-in too
        com.belmedex.hywl.config.ConstFlag.localProtocol = "http://";
        ShadowLog.stream = System.out;
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Starts the launcher and inits the SDK as the scripts do. */
    public static AppActivity startAndInit() throws Exception {
        AppActivity activity = start();
        XuanDongSDK.initSdk(EVENTS);
        await("E.initSucceed");
        return activity;
    }

    public static List<String> scripts() {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            list.add(item.msg);
        }
        return list;
    }

    /** Runs the main looper until the game receives the event; returns its message. */
    public static String await(String event) throws Exception {
        String prefix = "jsb.__CALLGAME(" + event + ", '";
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String script : scripts()) {
                if (script.startsWith(prefix)) {
                    return script.substring(prefix.length(), script.length() - 2);
                }
            }
            Thread.sleep(20);
        }
        fail("the game never got " + event + "; it got " + scripts() + "; the server got " + GameServer.requests
                + "; last toast " + ShadowToast.getTextOfLatestToast());
        return null;
    }

    /** Creates the activity the last startActivity asked for. */
    public static <T extends Activity> T next(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The Lianyun route: the open-conf stand-in says not "our login / our pay". */
    public static void lianyunRoute() throws Exception {
        GameServer.ourLogin = "0";
        GameServer.ourPay = "0";
        GameServer.requests.clear();
        // the tracking is kept across tests; it tracks this test's application
        Field tracking = LifecycleCallbacks.class.getDeclaredField("mInstance");
        tracking.setAccessible(true);
        tracking.set(null, null);
        LifecycleCallbacks.init(RuntimeEnvironment.getApplication());
        // the gamecenter's common info (its registration limit too) is a fresh process's
        resetSingletons(DybCommonInfo.class);
    }

    /** Drops the singleton each class keeps of itself, so the next test starts afresh. */
    public static void resetSingletons(Class<?>... types) throws Exception {
        for (Class<?> type : types) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Drops every object the classes keep in their static fields, so the next test starts afresh. */
    public static void resetStatics(Class<?>... types) throws Exception {
        for (Class<?> type : types) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Runs the main looper until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out; toast: " + ShadowToast.getTextOfLatestToast() + "; requests " + GameServer.requests);
    }

    /** The log lines of a tag. */
    public static String logs(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    /** Waits until the stand-in server has got a request for the path; returns that request. */
    public static String awaitRequest(String path) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String request : GameServer.requests) {
                if (request.startsWith(path)) {
                    return request;
                }
            }
            Thread.sleep(20);
        }
        fail("the server never got " + path + "; it got " + GameServer.requests);
        return null;
    }

    /** Logs in through the Huoyan login page. */
    public static void login(String answerJson) throws Exception {
        XuanDongSDK.login();
        answer(next(HuoyanSDK.class), "belmedex://login?" + answerJson);
        await("E.loginSucceed");
    }

    /** The page navigates to url, as a Huoyan page answers. */
    public static boolean answer(HuoyanSDK page, String url) {
        boolean handled = shadowOf(page.mWebView).getWebViewClient().shouldOverrideUrlLoading(page.mWebView, url);
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    public static String loadedUrl(HuoyanSDK page) {
        return shadowOf(page.mWebView).getLastLoadedUrl();
    }
}
