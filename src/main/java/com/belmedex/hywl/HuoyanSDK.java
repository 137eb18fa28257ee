/*
 * Acts both as the static entry point a game calls and as the activity that hosts each SDK screen.
 * initSDK must run first: it stores the context and frame layout, opens the shared preferences,
 * and builds one instance of each plugin, all in static fields shared by every instance of this
 * activity. Each feature call (login, pay, share, realverify, bindphone, logout) stores the
 * caller's listener and starts a new instance of this activity with an action code and an argument
 * string. onCreate then hands that instance to the matching plugin. URLs raised inside the web
 * content come back through doWebViewOverrideUrlLoading and are routed by prefix to plugin
 * callbacks, and results reach the game through dispatchResult and the stored listener.
 */
package com.belmedex.hywl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belmedex.hywl.config.ConstActionCode;
import com.belmedex.hywl.config.ConstFlag;
import com.belmedex.hywl.config.ConstUrl;
import com.belmedex.hywl.plugin.BindphonePlugin;
import com.belmedex.hywl.plugin.ExitPlugin;
import com.belmedex.hywl.plugin.LoginPlugin;
import com.belmedex.hywl.plugin.LogoutPlugin;
import com.belmedex.hywl.plugin.MarketPlugin;
import com.belmedex.hywl.plugin.PayPlugin;
import com.belmedex.hywl.plugin.RealverifyPlugin;
import com.belmedex.hywl.plugin.SharePlugin;

import java.util.Map;

import org.json.JSONObject;

/**
 * belmedex 入口，同时作为承载各插件界面的 Activity
 */
public class HuoyanSDK extends BaseActivity {
    /**
     * mContext
     */
    public static Context mContext;
    /**
     * 创建好的webview 放这个框架里
     */
    public static FrameLayout mFrameLayout;
    /**
     * 用于hysdk的数据缓存
     */
    public static SharedPreferences sdkPreferences;
    /**
     * 事件回调监听
     *
     */
    public static HuoyanSDKEventsListener sdkEventsListener;
    /*
       插件类
     */
    public static LoginPlugin loginPlugin;
    public static PayPlugin payPlugin;
    public static SharePlugin sharePlugin;
    public static RealverifyPlugin realverifyPlugin;
    public static BindphonePlugin bindphonePlugin;
    public static LogoutPlugin logoutPlugin;
    public static ExitPlugin exitPlugin;
    /**
     * 退出
     */
    public static long firstClickBackTime;
    /**
     * Window in milliseconds for exitApp: a second call within it exits the process, and a later
     * call restarts the count instead.
     */
    public static long intervalWhenClickBack = 2000L;

    /**
     * Only the application-creation, creation, resume, pause and permission-result hooks forward
     * to MarketPlugin; the other do* hooks have empty bodies.
     */
    public static void doOnCreateApplication(Context context,
                                             Map<String, String> sdkInitConfigMap) {
        MarketPlugin.marketOnCreateApplication(context, sdkInitConfigMap);
    }

    public static void doOnCreate(Bundle savedInstanceState, Context context,
                                  Map<String, String> sdkInitConfigMap) {
        // savedInstanceState is not passed on; only the context and config map reach the market
        // plugin.
        MarketPlugin.marketOnCreate(context, sdkInitConfigMap);
    }

    public static void doOnRestart(Context context) {
    }

    public static void doOnStart(Context context) {
    }

    public static void doOnResume(Context context) {
        MarketPlugin.marketOnResume(context);
    }

    public static void doOnPause(Context context) {
        MarketPlugin.marketOnPause(context);
    }

    public static void doOnStop(Context context) {
    }

    public static void doOnDestroy(Context context) {
    }

    public static void doOnActivityResult(int requestCode, int resultCode,
                                          Intent data) {
    }

    /**
     * 权限申请结果，转交渠道插件处理
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public static void doOnRequestPermissionsResult(int requestCode,
                                                    String[] permissions, int[] grantResults) {
        MarketPlugin.marketOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Handles no key, so each is left to the system.
     */
    public static boolean doOnKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

		public static void doOnConfigurationChanged(Configuration newConfig) {
		}
    public static void doOnBackPressed(Context context) {
    }

    public static void doOnNewIntent(Context context, Intent intent) {
    }

    public static void doOnSaveInstanceState(Bundle outState) {
    }

    public static void doOnRestoreInstanceState(Bundle savedInstanceState) {
    }

		public static void doOnWindowFocusChanged(boolean hasFocus) {
		}

    public static void doOnWindowAttributesChanged(WindowManager.LayoutParams params) {
    }

    /**
     * The protocol switches to https only when isHttps is true; false leaves
     * ConstFlag.localProtocol at whatever value it already holds, and the three-argument overload
     * does the rest.
     */
    public static void initSDK(Context activity, FrameLayout frameLayout, Map<String, String> initConfigMap, boolean isHttps) {
        if (isHttps) {
            ConstFlag.localProtocol = "https://";
        }
        initSDK(activity, frameLayout, initConfigMap);
    }

    /**
     * hysdk初始化。
     *
     * @param activity
     * @param initConfigMap
     */
    public static void initSDK(Context activity, FrameLayout frameLayout, Map<String, String> initConfigMap) {
        // Must run before any feature call, because login, pay, share, the URL router and exitApp
        // all read mContext or the plugin fields set here; calling it again replaces every plugin
        // with a new instance.
        HuoyanDebugLOG.i("initsdk main ");

        HuoyanSDK.mContext = activity;
        HuoyanSDK.mFrameLayout = frameLayout;
        // 创建 sharedPreferences
        HuoyanSDK.sdkPreferences = HuoyanSDK.mContext.getSharedPreferences(
                "sdkdata ", Context.MODE_PRIVATE);
        // 插件初始化
        MarketPlugin.initPlugin(HuoyanSDK.mContext, initConfigMap);
        // Every plugin receives the same preferences object and the same config map.
        loginPlugin = new LoginPlugin(sdkPreferences, initConfigMap);
        payPlugin = new PayPlugin(sdkPreferences, initConfigMap);
        sharePlugin = new SharePlugin(sdkPreferences, initConfigMap);
        realverifyPlugin = new RealverifyPlugin(sdkPreferences, initConfigMap);
        bindphonePlugin = new BindphonePlugin(sdkPreferences, initConfigMap);
        logoutPlugin = new LogoutPlugin(sdkPreferences, initConfigMap);
        exitPlugin = new ExitPlugin(sdkPreferences, initConfigMap);

        // Installs the handler for every thread that has none of its own, replacing whatever
        // default handler the process had before.
        Thread.setDefaultUncaughtExceptionHandler(AppException
                .getAppExceptionHandler(mContext));
    }

    public static void newIntent(Context activity, int code, String args) {
        // Each feature call starts a new instance of this activity; dealActionStartActivity reads
        // the two extras back, and a missing action code reads as 0.
        Intent sdkintent = new Intent(activity, HuoyanSDK.class);
        sdkintent.putExtra("sdkdata_actioncode", code);
        sdkintent.putExtra("sdkdata_actionargs", args);

        HuoyanDebugLOG.i("new act, code: " + code + ", arg: " + args);
        activity.startActivity(sdkintent);
    }

    public static void setLoginCallbackData(String callbackJson) {
        // Malformed or null JSON, a missing code or data field, or a call before initSDK all end
        // in the empty catch, leaving the login data unchanged and reporting nothing.
        try {

            JSONObject respJsonObject = new JSONObject(callbackJson);
            // toString() on the code value means both a numeric 0 and the string "0" count as
            // success, e.g. {"code":0,"data":{...}} passes the inner object to loginPlugin; any
            // other code is ignored.
            String code = respJsonObject.get("code").toString();
            if (code.equals("0")) {
                // 解析返回的json里面的data字段数据
                JSONObject jsonObject = new JSONObject(
                        respJsonObject.getString("data"));
                loginPlugin.setLoginCallbackArgsMap(jsonObject);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 登录功能调用
     */
    public static void login(HuoyanSDKEventsListener eventsListener) {
        // The listener is one static slot: each call replaces the one set by the previous call,
        // and switchAccount and backToGame keep whatever was last set.
        HuoyanSDK.sdkEventsListener = eventsListener;
        newIntent(HuoyanSDK.mContext, ConstActionCode.ACTION_CODE_LOGIN, "");
    }

    /**
     * 切换帐号调用
     */
    public static void switchAccount() {
        newIntent(HuoyanSDK.mContext, ConstActionCode.ACTION_CODE_LOGOUT, "");
    }

    /**
     * 返回游戏调用
     */
    public static void backToGame() {
        // Sends the same logout action code as switchAccount, so both end in the logout plugin's
        // view, init and empty callback.
        newIntent(HuoyanSDK.mContext, ConstActionCode.ACTION_CODE_LOGOUT, "");
    }

    /**
     * 支付功能调用
     *
     * @param eventsListener
     * @param productMap
     */
    public static void pay(HuoyanSDKEventsListener eventsListener,
                           Map<String, String> productMap) {
        HuoyanSDK.sdkEventsListener = eventsListener;

        Gson gson = new Gson();
        // Gson turns the map into a JSON object string, e.g. {"price":"6"} for a one-entry map,
        // and a null map becomes the text null.
        String productInfo = gson.toJson(productMap);

        newIntent(HuoyanSDK.mContext, ConstActionCode.ACTION_CODE_PAY,
                productInfo);
    }

    /**
     * 分享接口调用
     *
     * @param eventsListener
     * @param cusArgs        分享参数，json化后传给分享插件
     */
    public static void share(HuoyanSDKEventsListener eventsListener,
                             Map<String, String> cusArgs) {
        HuoyanSDK.sdkEventsListener = eventsListener;

        Gson gson = new Gson();
        String args = gson.toJson(cusArgs);

        newIntent(HuoyanSDK.mContext, ConstActionCode.ACTION_CODE_SHARE, args);
    }

    /**
     * 分享回调
     *
     * @param cusArgs
     * @param isSuccess
     */
    public static void shareCallback(String cusArgs, boolean isSuccess) {
        // Unlike share, this starts no activity and leaves the listener alone; it hands the result
        // straight to the share plugin created by initSDK.
        sharePlugin.callback(cusArgs, isSuccess);
    }

    /**
     * 防沉迷验证模块
     *
     * @param eventsListener
     */
    public static void realverify(HuoyanSDKEventsListener eventsListener) {
        HuoyanSDK.sdkEventsListener = eventsListener;
        newIntent(HuoyanSDK.mContext, ConstActionCode.ACTION_CODE_REALVERIFY, "");
    }

    /**
     * 绑定手机模块
     *
     * @param eventsListener
     */
    public static void bindphone(HuoyanSDKEventsListener eventsListener) {
        HuoyanSDK.sdkEventsListener = eventsListener;
        newIntent(HuoyanSDK.mContext, ConstActionCode.ACTION_CODE_BINDPHONE, "");
    }

    /**
     * 角色登录日志
     *
     * @param eventsListener
     * @param cusArgs        上报的参数
     */
    public static void enterGameLog(HuoyanSDKEventsListener eventsListener, Map<String, String> cusArgs) {
        // The listener argument is unused; the three role logs differ only in the URL constant
        // passed to MarketPlugin.
        MarketPlugin.marketReportLog(HuoyanSDK.mContext, ConstUrl.urlEnterGameLog, cusArgs);
    }

    /**
     * 创建角色统计
     *
     * @param eventsListener
     * @param cusArgs        上报的参数
     */
    public static void createRoleLog(HuoyanSDKEventsListener eventsListener, Map<String, String> cusArgs) {
        MarketPlugin.marketReportLog(HuoyanSDK.mContext, ConstUrl.urlCreateRoleLog, cusArgs);
    }

    /**
     * 角色升级统计
     *
     * @param eventsListener
     * @param cusArgs        上报的参数
     */
    public static void levelUpLog(HuoyanSDKEventsListener eventsListener, Map<String, String> cusArgs) {
        MarketPlugin.marketReportLog(HuoyanSDK.mContext, ConstUrl.urlLevelUpLog, cusArgs);
    }

    /**
     * 游戏配置
     *
     * @param eventsListener
     * @param cusArgs
     */
    public static void getGameSetting(HuoyanSDKEventsListener eventsListener, Map<String, String> cusArgs) {
    }

    /**
     * 连续点击两次退出
     */
    public static void exitApp() {
        // firstClickBackTime starts at 0, so the first call only records the time and shows the
        // toast. With the 2000 ms interval, calls at t=10000 and t=11500 exit, while calls at
        // t=10000 and t=12500 restart the timer at 12500 with another toast.
        long secondClickBackTime = System.currentTimeMillis();
        if (firstClickBackTime <= 0) {
            firstClickBackTime = secondClickBackTime;
            Toast.makeText(mContext, "再点一次退出程序", Toast.LENGTH_SHORT).show();
        } else {
            // 距上次点击超过间隔时，重新计时
            if (firstClickBackTime > 0 && secondClickBackTime - firstClickBackTime > intervalWhenClickBack) {
                firstClickBackTime = secondClickBackTime;
                Toast.makeText(mContext, "再点一次退出程序", Toast.LENGTH_SHORT).show();
            } else {
                // Ends the whole process at once, without finishing activities or running their
                // lifecycle callbacks.
                System.exit(0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        HuoyanDebugLOG.i("belmedex create.");

        super.onCreate(savedInstanceState);
        // The action is handled only after super.onCreate returns, so each plugin receives an
        // activity whose base creation has finished.
        dealActionStartActivity();
    }

    private void dealActionStartActivity() {
        Intent intent = getIntent();
        // Each branch calls initView before initPlugin; logout and share then act at once, logout
        // with an empty callback argument and share with the args from the intent. A code that
        // matches no branch gives the activity no plugin content, and only the log line runs.
        int code = intent.getIntExtra("sdkdata_actioncode", 0);

        if (code == ConstActionCode.ACTION_CODE_LOGIN) {// 登录界面
            loginPlugin.initView(this);
            loginPlugin.initPlugin(this);
        } else if (code == ConstActionCode.ACTION_CODE_LOGOUT) {// 切换账号
            logoutPlugin.initView(this);
            logoutPlugin.initPlugin(this);
            logoutPlugin.callback("");
        } else if (code == ConstActionCode.ACTION_CODE_PAY) {// 充值界面
            // Only pay and share read the args extra; the other feature calls send an empty
            // string.
            String args = intent.getStringExtra("sdkdata_actionargs");
            payPlugin.initView(this);
            payPlugin.initPlugin(this, args);
        } else if (code == ConstActionCode.ACTION_CODE_SHARE) {// 分享功能
            String args = intent.getStringExtra("sdkdata_actionargs");
            sharePlugin.initView(this);
            sharePlugin.initPlugin(this, this);
            sharePlugin.share(args);
        } else if (code == ConstActionCode.ACTION_CODE_REALVERIFY) {// 防沉迷系统
            realverifyPlugin.initView(this);
            realverifyPlugin.initPlugin(this);
        } else if (code == ConstActionCode.ACTION_CODE_BINDPHONE) {// 绑定手机
            bindphonePlugin.initView(this);
            bindphonePlugin.initPlugin(this);
        }

        HuoyanDebugLOG.i("dealAction end " + code);
    }

    /**
     * 默认从 belmedex 默认流程，返回。
     */
    public void dispatchResult() {
        // The code is whatever was last stored under sdkdata_resultcode, or 0 when nothing was
        // stored.
        int code = sdkPreferences.getInt("sdkdata_resultcode", 0);
        dispatchResult(code, "");
    }

    /**
     * 最终从内层 返回回去。
     */
    public void dispatchResult(String args) {
        int code = sdkPreferences.getInt("sdkdata_resultcode", 0);
        dispatchResult(code, args);
    }

    public void dispatchResult(int code, String args) {
        // Without a listener the result is only logged and dropped; nothing is returned to the
        // caller.
        if (sdkEventsListener != null) {
            sdkEventsListener.onEventDispatch(code, args);
        } else {
            HuoyanDebugLOG.i("dispatchResult setResult");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // currentCode is checked before keyCode, so on the login screen every key is refused, and
        // on the pay screen any key, not only back, reports the payment and closes the activity.
        HuoyanDebugLOG.i("sdk keydown " + keyCode + ", " + currentCode);
        if (currentCode == ConstActionCode.ACTION_CODE_LOGIN) {
            HuoyanDebugLOG.i("请点击界面的进入游戏按钮");
            // Returns false without calling super, so the activity's default key handling never
            // runs on the login screen.
            return false;
        } else if (currentCode == ConstActionCode.ACTION_CODE_PAY) {// 支付界面，上报后关闭
            MarketPlugin.marketReportPay(mContext);
            currentCode = 0;
            // After finish, control still falls through to super.onKeyDown below.
            this.finish();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            currentCode = 0;
            this.finish();
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key is consumed and passed to the page's Core.menu script in the inherited
            // web view.
            mWebView.loadUrl("javascript:Core.menu()");
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public static boolean doWebViewOverrideUrlLoading(String url) {
        boolean handled = true;
        if (url.indexOf("belmedex://login") == 0) {
            // 获取url中的参数
            loginPlugin.callback(url);
            // 获取完整版数据
            MarketPlugin.setLoginCallbackDataMap(loginPlugin.loginCallbackArgsMap);
        } else if (url.indexOf("belmedex://pay") == 0) {
            // 获取url中的参数
            payPlugin.callback(url);
            // The pay URL goes both to the pay plugin and to MarketPlugin's order data.
            MarketPlugin.setOrderDataMap(url);
        } else if (url.indexOf("belmedex://realverify") == 0) {
            // 获取url中的参数
            realverifyPlugin.callback(url);
        } else if (url.indexOf("belmedex://bindphone") == 0) {
            // 获取url中的参数
            bindphonePlugin.callback(url);
        } else if (url.indexOf("belmedex://checkorder") == 0) {
            payPlugin.checkOrder(url);
        } else if (url.indexOf("belmedex://logout") == 0) {
            // 获取退出url中的参数
            logoutPlugin.callback(url);
        } else if (url.indexOf("belmedex://exit") == 0) {
            // 获取退出url中的参数
            exitPlugin.callback(url);
        } else if (url.indexOf("weixin://") == 0) {
            // 获取url中的参数
            payPlugin.callback(url);
        } else if (url.indexOf("alipays://") == 0) {
            // 获取url中的参数
            payPlugin.callback(url);
        } else {
            handled = false;
        }
        return handled;
    }


}
