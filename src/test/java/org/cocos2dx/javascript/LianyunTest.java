/*
 * Tests the route taken when GameServer's open-conf answer turns off "our login" and "our pay":
 * XuanDongSDK's calls then go through LianyunSDK to the DYB layer in simulate mode. The DYB layer
 * shows its own dialogs, and tests click them by view id or by button text. Each test inits
 * through the agreement and permission prompts with initLianyun and logs in through the simulated
 * login dialog. Results are read from the game's scripts, the log, toasts and GameServer's or
 * DybServer's recorded requests. Much of this state is static, so @Before switches the route and
 * @After puts back the server answers and drops singletons, so the next test reads the shipped
 * config again.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belmedex.R;
import com.dorrivan.achive.AgreementPromptDialog;
import com.dorrivan.achive.CsVipDialog;
import com.dorrivan.achive.DybInterface;
import com.dorrivan.achive.FloatView;
import com.dorrivan.achive.PermissionPromptDialog;
import com.dorrivan.achive.RegisterRealNameDialog;
import com.dorrivan.achive.SimulateDialog;
import com.dorrivan.achive.SimulateLgDialog;
import com.dorrivan.achive.SimulatePyDlg;
import com.dorrivan.achive.SimulateUtils;
import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.adapter.ActivityListenerAdapter;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.auth.UserAuthManage;
import com.dorrivan.integrate.callback.GameRealNameCallBack;
import com.dorrivan.integrate.manager.DYBUserComponent;
import com.dorrivan.integrate.manager.InterfaceRecordManager;
import com.dorrivan.integrate.network.HttpUrl;
import com.dorrivan.integrate.permission.PermissionFragment;
import com.dorrivan.integrate.redpacket.RedPacketManage;
import com.dorrivan.integrate.redpacket.bean.DybInfoBean;
import com.dorrivan.integrate.redpacket.wx.DybWxApi;
import com.dorrivan.integrate.util.CustomerInfoUtil;
import com.dorrivan.integrate.util.LifecycleCallbacks;
import com.dorrivan.integrate.util.MyCrashHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import standin.DybServer;
import standin.GameServer;

/**
 * The Lianyun route: the open-conf stand-in says not "our login / our pay", so the calls go through
 * LianyunSDK to the DYB layer in simulate mode.
 */
@RunWith(RobolectricTestRunner.class)
public class LianyunTest {
    /**
     * Role fields shared by the role uploads and, through PAY, by the pay.
     */
    private static final String ROLE = "{\"server_id\":\"s1\",\"server_name\":\"S1\",\"role_id\":\"r1\",\"role_name\":\"neo\","
            + "\"role_level\":\"10\",\"role_vip_level\":\"1\"}";
    /**
     * ROLE.substring(1) drops ROLE's opening brace, so the product fields and the role fields join
     * into one JSON object.
     */
    private static final String PAY = "{\"cp_orderno\":\"o1\",\"money\":\"6\",\"product_id\":\"p1\",\"product_name\":\"gems\","
            + "\"product_desc\":\"60 gems\"," + ROLE.substring(1);

    @Before
    public void lianyunRoute() throws Exception {
        // Must run before anything reads the open-conf answer, since it sets GameServer's answers
        // and resets the activity tracking and common info.
        GameHarness.lianyunRoute();
        // a config that names no channel adapter
        ComponentFactory.getInstance().getSDKConfigData(RuntimeEnvironment.getApplication()).put("userAdapter", "");
        // Blank adapter names are put straight into the config map ComponentFactory holds.
        ComponentFactory.getInstance().getSDKConfigData(RuntimeEnvironment.getApplication()).put("payAdapter", "");
    }

    @After
    public void reset() throws Exception {
        // GameServer's answers go back to "1", the route the other test classes expect.
        GameServer.ourLogin = "1";
        GameServer.ourPay = "1";
        DybServer.reset();
        // Stops the auth timer and clears the login flag, so a timer from this test cannot report
        // in the next one.
        UserAuthManage.cancelTimerAndSubmit(false);
        UserAuthManage.setmIsLogin(false);
        // Clears any unreachable base URL a test set on HttpUrl.
        HttpUrl.getInstance().setUrl("");
        // the shipped config is read again
        GameHarness.resetSingletons(SDKDYB.class, FloatView.class, LifecycleCallbacks.class, CustomerInfoUtil.class,
                RedPacketManage.class, DybInfoBean.class, DybWxApi.class, ComponentFactory.class);
    }

    // ---------------------------------------------------------------------------------- jobs

    @Test
    public void applicationStartRunsTheDybStartUp() throws Exception {
        // Starting the launcher alone, before any SDK call, must run the DYB start-up.
        AppActivity game = GameHarness.start();
        assertTrue(logged("TestPluginApplication onCreate"));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof MyCrashHandler);
        assertTrue(InterfaceRecordManager.hasRecord(InterfaceRecordManager.APPLICATION));
        // The tracking must report the launcher as the top activity.
        assertSame(game, LifecycleCallbacks.getInstance().getTopActivity());
    }

    @Test
    public void activityTrackingAskedForBeforeItsStartUpStillTracks() throws Exception {
        // Drops the tracking singleton so that getInstance, called next, creates it before init
        // registers it.
        GameHarness.resetSingletons(LifecycleCallbacks.class);
        // the top activity is asked for before the start-up registers the tracking
        LifecycleCallbacks.getInstance().getTopActivity();
        LifecycleCallbacks.init(RuntimeEnvironment.getApplication());
        AppActivity game = GameHarness.start();
        assertSame(game, LifecycleCallbacks.getInstance().getTopActivity());
    }

    @Test
    public void initPassesTheAgreementAndPermissionPrompts() throws Exception {
        // The order matches the prompts: the agreement first, then the permission prompt, then
        // initSucceed.
        AppActivity game = GameHarness.start();
        grantAll();
        XuanDongSDK.initSdk(GameHarness.EVENTS);
        agree();
        PermissionPromptDialog prompt = awaitDialog(PermissionPromptDialog.class);
        assertTrue(text(prompt, R.id.dyb_permission_prompt_dlg_content).contains("访问网络连接"));
        prompt.findViewById(R.id.dyb_permission_prompt_dlg_confirm).performClick();
        GameHarness.await("E.initSucceed");
        assertTrue(logged("TestPlugin init"));
        // Once accepted, the agreement prompt must not be offered again for this activity.
        assertFalse(AgreementPromptDialog.canShow(game));
    }

    @Test
    public void checkingAllPermissionsAsksForTheNextOneARequestCanGrant() throws Exception {
        // Marking these three as dangerous makes PermissionUtils treat them as runtime
        // permissions.
        AppActivity game = GameHarness.start();
        // the system's dangerous permissions among the manifest's
        for (String name : new String[]{android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}) {
            android.content.pm.PermissionInfo info = new android.content.pm.PermissionInfo();
            info.name = name;
            info.protectionLevel = android.content.pm.PermissionInfo.PROTECTION_DANGEROUS;
            shadowOf(game.getPackageManager()).addPermissionInfo(info);
        }
        // location, phone and storage are granted; the camera is not yet
        shadowOf(game.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.CALL_PHONE,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Of the three, only CAMERA is not granted, so the request must name it alone, with the
        // code 7 passed in; the assert joins both into "android.permission.CAMERA 7".
        com.dorrivan.integrate.util.PermissionUtils.checkAllPermissionAndRequest(game, 7);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.CAMERA + " 7", String.join(",", request.requestedPermissions) + " " + request.requestCode);
    }

    @Test
    public void refusingTheAgreementExits() throws Exception {
        // No grantAll here; the test ends at the agreement, before any permission prompt.
        AppActivity game = GameHarness.start();
        XuanDongSDK.initSdk(GameHarness.EVENTS);
        AgreementPromptDialog agreement = awaitDialog(AgreementPromptDialog.class);
        // exitStatus turns System.exit into a return value; denying must ask for status 0 and
        // finish the launcher.
        assertEquals(0, exitStatus(() -> agreement.findViewById(R.id.dyb_agreement_prompt_dlg_denial).performClick()));
        assertTrue(game.isFinishing());
    }

    @Test
    public void simulatedLoginReachesTheGameWithTheLianyunToken() throws Exception {
        // login returns the message of the game's loginSucceed, which must carry the account as
        // open_id and a token starting with ly.
        initLianyun();
        String data = login("player01");
        assertTrue(data, data.contains("\"open_id\":\"player01\"") && data.contains("\"token\":\"ly"));
        // The Lianyun login path holds the ids 1001 and 2001 as GameServer answers them.
        String lianyunLogin = request("/lianyunApi/login/1001/2001");
        // before its own login the Lianyun side sends the init parameter's adid
        assertTrue(lianyunLogin, lianyunLogin.contains("third_userid=player01") && lianyunLogin.contains("adid=1"));
        // After the Lianyun login the DYB side must log in too, with the same account.
        assertTrue(request("/api/login").contains("player01"));
        // the account was new: the plugins hear of the registration, and not at the next login
        assertTrue(logged("TestPlugin onRegister"));
        // The log is cleared after the logout, so the onRegister line from the first login cannot
        // satisfy the second check.
        XuanDongSDK.logout();
        GameHarness.await("E.logoutSucceed");
        ShadowLog.clear();
        login("player01");
        assertFalse(logged("TestPlugin onRegister"));
    }

    @Test
    public void aReportedLogReachesTheServerWhole() throws Exception {
        // reportLog is switched on in the config map after init and before login.
        initLianyun();
        ComponentFactory.getInstance().getSDKConfigData(RuntimeEnvironment.getApplication()).put("reportLog", "true");
        login("player09");
        // the login's form, reported as a log, arrives as one field
        String login = request("/api/login");
        // GameServer records each request as its path, one space, then its body, so everything
        // after the first space is the login's form.
        String form = login.substring(login.indexOf(' ') + 1);
        GameHarness.waitFor(() -> {
            for (String report : GameServer.requests) {
                // Passes once some reportLog's content field, parsed from its form, equals the
                // whole login form.
                if (report.startsWith("/api/reportLog ") && form.equals(GameServer.parse(report.substring(report.indexOf(' ') + 1)).get("content"))) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void simulatedLoginRefusesAShortAccountAndCancelFailsIt() throws Exception {
        // Fills in and clicks the dialog by hand, because login() would wait for success.
        initLianyun();
        XuanDongSDK.login();
        SimulateLgDialog dialog = awaitDialog(SimulateLgDialog.class);
        // A four-character account is refused by the dialog itself with a toast, so no /api/login
        // request may follow.
        find(dialog, EditText.class, null).setText("ab12");
        find(dialog, TextView.class, "登录").performClick();
        idle();
        assertEquals("输入账号不合法", ShadowToast.getTextOfLatestToast());
        assertFalse(GameServer.requests.toString().contains("/api/login"));
        // the game hears that the login failed
        find(dialog, TextView.class, "取消").performClick();
        assertTrue(GameHarness.await("E.loginFailed").contains("login fail"));
    }

    @Test
    public void aFailedLianyunLoginRequestIsAFailedLogin() throws Exception {
        // The client is a static field of the Lianyun HTTP helper and is replaced for this test
        // only.
        initLianyun();
        OkHttpClient client = com.belmedex.lianyun.util.okhttp.HttpRequest.okHttpClient;
        // the network is down: nothing listens there
        com.belmedex.lianyun.util.okhttp.HttpRequest.okHttpClient = client.newBuilder()
                .proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1))).build();
        try {
            submitAccount("player09");
            assertTrue(GameHarness.await("E.loginFailed").contains("network error"));
        } finally {
            // The original client goes back even if the assert fails, since later tests share the
            // static field.
            com.belmedex.lianyun.util.okhttp.HttpRequest.okHttpClient = client;
        }
    }

    @Test
    public void simulatedLoginThatCannotReachTheServerSaysSo() throws Exception {
        initLianyun();
        // nothing listens on the proxy's port
        System.setProperty("http.proxyPort", "1");
        try {
            submitAccount("player09");
            SimulateLgDialog dialog = awaitDialog(SimulateLgDialog.class);
            // The failure is shown in the login dialog's texts, checked by text with id 0.
            GameHarness.waitFor(() -> text(dialog, 0).contains("登录失败"));
        } finally {
            // GameServer.start runs again in finally, even if the wait above fails.
            GameServer.start();
        }
        assertTrue(logged("loginFail"));
        // the game hears of the failed login once
        GameHarness.await("E.loginFailed");
        // Exactly one loginFailed script may reach the game, counted by its prefix among all
        // scripts.
        assertEquals(1, GameHarness.scripts().stream().filter(s -> s.startsWith("jsb.__CALLGAME(E.loginFailed")).count());
    }

    @Test
    public void touristIsLetInAfterTheRealNameForm() throws Exception {
        initLianyun();
        // authTest is switched on in the config before the login; the online timer's interval
        // depends on it.
        ComponentFactory.getInstance().getSDKConfigData(RuntimeEnvironment.getApplication()).put("authTest", "true");
        // DybServer gives tourist1 30 minutes and type "0"; the tip must state 30 minutes, and
        // after a valid form the type must be "1".
        DybServer.minutes.put("tourist1", 30);
        DybServer.types.put("tourist1", "0");
        submitAccount("tourist1");
        Dialog tip = awaitDialogWith(R.id.btn_check);
        assertTrue(text(tip, R.id.tv_msg).contains("30分钟"));
        // The tip's check button opens the real-name form.
        tip.findViewById(R.id.btn_check).performClick();
        Dialog form = awaitDialogWith(R.id.et_id_card_num);
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        // the check character does not match
        ((EditText) form.findViewById(R.id.et_id_card_num)).setText("110105194912310021");
        form.findViewById(R.id.btn_sure).performClick();
        idle();
        // A wrong check character is refused by a toast before any /antiIndulgence/verified
        // request is sent.
        assertEquals("请输入合法身份证号", ShadowToast.getTextOfLatestToast());
        assertFalse(GameServer.requests.toString().contains("/antiIndulgence/verified"));
        ((EditText) form.findViewById(R.id.et_id_card_num)).setText("11010519491231002X");
        form.findViewById(R.id.btn_sure).performClick();
        // The second number, ending in X, is accepted, and only then does the game get
        // loginSucceed for tourist1.
        assertTrue(GameHarness.await("E.loginSucceed").contains("tourist1"));
        assertEquals("1", DybServer.types.get("tourist1"));
        // the online timer (5 s in the auth test mode) reports a minute
        awaitRequest("/antiIndulgence/reportOnline");
        // awaitRequest waits for the first reportOnline, and request returns that first one, which
        // must say minute=1.
        assertTrue(request("/antiIndulgence/reportOnline").contains("minute=1"));
    }

    @Test
    public void aSecondRealNameSubmitAtOnceIsRefused() throws Exception {
        // Logs in first, with the working URL, before the URL is moved.
        AppActivity game = initLianyun();
        login("player11");
        // nothing listens there, so the form stays open
        HttpUrl.getInstance().setUrl("http://127.0.0.1:1/");
        // The callback does nothing; only the toast and the stored count are checked.
        DYBSDK.registerRealName(game, new GameRealNameCallBack() {
            @Override
            public void onSuccess(String userType) {
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        RegisterRealNameDialog form = awaitDialog(RegisterRealNameDialog.class);
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_id_card_num)).setText("11010519491231002X");
        form.findViewById(R.id.btn_sure).performClick();
        // The second click comes about 50 ms after the first, while the first request is still
        // open.
        Thread.sleep(50);
        form.findViewById(R.id.btn_sure).performClick();
        idle();
        // The second submit is refused with a toast instead of being sent.
        assertEquals("请求过于频繁，请稍后提交！", ShadowToast.getTextOfLatestToast());
        // one of the day's ten attempts is used
        assertTrue(game.getSharedPreferences("TAN", 0).getString("realNameCount", "").endsWith("_1"));
    }

    @Test
    public void noTimeLeftForcesOfflineWithoutLogin() throws Exception {
        initLianyun();
        // With 0 minutes left, the tip offers only one button: the cancel button is GONE, and the
        // check button reads the offline text.
        DybServer.minutes.put("player02", 0);
        submitAccount("player02");
        Dialog tip = awaitDialogWith(R.id.btn_check);
        assertEquals("下线", ((TextView) tip.findViewById(R.id.btn_check)).getText().toString());
        assertEquals(View.GONE, tip.findViewById(R.id.btn_cancel).getVisibility());
        tip.findViewById(R.id.btn_check).performClick();
        idle();
        // Pressing it leaves no one logged in and sends the game no loginSucceed.
        assertFalse(UserAuthManage.isLogin());
        assertFalse(GameHarness.scripts().toString().contains("E.loginSucceed"));
    }

    @Test
    public void simulatedPayReachesThePayCallback() throws Exception {
        initLianyun();
        login("player03");
        XuanDongSDK.pay(PAY);
        SimulatePyDlg page = awaitDialog(SimulatePyDlg.class);
        // The prepay request must carry the Lianyun token, which starts with ly.
        assertTrue(request("/lianyunApi/preparepay").contains("token=ly"));
        WebView webView = find(page, WebView.class, null);
        ((DybInterface) shadowOf(webView).getJavascriptInterface("dyb")).onResult("success");
        assertFalse(page.isShowing());
        // The transaction id is LY followed by the cp_orderno, o1 in PAY.
        assertTrue(logged("payTransactionId LYo1") && logged("paySuccess") && logged("TestPlugin onPaySuccess"));
        // the ad report carries the system version and the network type
        awaitRequest("/data/ADManageSubmit");
        // The report is URL-decoded before its JSON is checked.
        String report = java.net.URLDecoder.decode(request("/data/ADManageSubmit"), "UTF-8");
        // The version checked is this run's Build.VERSION.RELEASE.
        assertTrue(report, report.contains("\"os_version\":\"" + Build.VERSION.RELEASE + "\""));
    }

    @Test
    public void payWithAFractionalAmountFailsTheCheck() throws Exception {
        initLianyun();
        login("player04");
        // The replace only changes the money: no other value in PAY is exactly "6", since
        // product_desc is "60 gems" and role_level is "10".
        XuanDongSDK.pay(PAY.replace("\"6\"", "\"6.5\""));
        awaitRequest("/lianyunApi/preparepay");
        // The prepay is still sent; only then does the amount check fail with payFail and a toast,
        // and no pay dialog opens.
        awaitLog("payFail");
        assertEquals("dyb_pay error: 订单金额请传入整数字符串！", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof SimulatePyDlg);
    }

    @Test
    public void roleDataIsCheckedShownAndReachesThePlugins() throws Exception {
        initLianyun();
        login("player05");
        // Type 2 shows a dialog for a created role.
        XuanDongSDK.uploadUserData(2, ROLE);
        SimulateDialog created = awaitDialog(SimulateDialog.class);
        assertTrue(text(created, 0).contains("提交信息接口测试(创建角色)"));
        assertTrue(logged("TestPlugin onRoleCreate") && logged("setDataSuccess"));
        XuanDongSDK.uploadUserData(3, ROLE);
        idle();
        // Type 3 gives only a toast for the level-up.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("角色升级提交数据"));
        assertTrue(logged("TestPlugin onRoleUpgrade"));
        // Replacing "neo" with an empty string blanks role_name alone; with type 1 this must fail
        // with setDataFail and a toast.
        XuanDongSDK.uploadUserData(1, ROLE.replace("\"neo\"", "\"\""));
        idle();
        assertEquals("dyb_setData error: 角色名不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("setDataFail"));
        // the HPublic role logs still go out
        assertTrue(GameServer.requests.toString().contains("/appApi/createRoleLog"));
    }

    @Test
    public void logoutAndTheFloatViewSwitchGiveLogoutSucceed() throws Exception {
        AppActivity game = initLianyun();
        login("player06");
        XuanDongSDK.logout();
        // The first logout goes through XuanDongSDK; the second goes through the float view below.
        assertTrue(GameHarness.await("E.logoutSucceed").contains("logout success"));
        // Cleared so that only the second logout's log lines are seen from here on.
        ShadowLog.clear();
        // The ball is the first child of the FloatView the launcher shows.
        View ball = ((ViewGroup) FloatView.getInstance(game)).getChildAt(0);
        ball.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        // A touch down and up at (5, 5), then the click the release leads to, open a dialog with
        // an exit button.
        ball.performClick();
        SimulateDialog dialog = awaitDialog(SimulateDialog.class);
        find(dialog, TextView.class, "退出").performClick();
        assertTrue(GameHarness.await("E.logoutSucceed").contains("logout success"));
        assertFalse(UserAuthManage.isLogin());
    }

    @Test
    public void draggingTheFloatViewOpensNoDialog() throws Exception {
        // Waits for the FloatView to be attached to the launcher's decor view before dragging its
        // ball.
        AppActivity game = initLianyun();
        login("player12");
        GameHarness.waitFor(() -> !all(game.getWindow().getDecorView(), FloatView.class).isEmpty());
        View ball = all(game.getWindow().getDecorView(), FloatView.class).get(0).getChildAt(0);
        // to the left
        drag(ball, 100, 300);
        idle();
        // A drag must not open the float view's dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof SimulateDialog);
        // past the second in which taps are dropped, straight down
        long dragged = System.currentTimeMillis();
        GameHarness.waitFor(() -> System.currentTimeMillis() - dragged > 1000);
        // The second drag moves 300 px straight down, from (300, 300) to (300, 600).
        drag(ball, 300, 600);
        idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof SimulateDialog);
    }

    /** Drags the view from (300, 300) to (x, y), then the click that follows a release. */
    private static void drag(View view, float x, float y) {
        // Every drag starts at (300, 300); drag(ball, 100, 300) moves 200 px left, and drag(ball,
        // 300, 600) moves 300 px down.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // A click after the release, the one a tap would give, so the drag test shows that this
        // click opens nothing.
        view.performClick();
    }

    @Test
    public void aNewActivityGetsItsOwnFloatView() throws Exception {
        // Logs in on the first launcher, then finishes it and builds a second one.
        AppActivity game = initLianyun();
        login("player13");
        game.finish();
        AppActivity next = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Calls DYBSDK.login with the new activity directly, reusing DYBSDK's static callback.
        DYBSDK.login(next, "", DYBSDK.loginCallBack);
        SimulateLgDialog dialog = awaitDialog(SimulateLgDialog.class);
        find(dialog, EditText.class, null).setText("player13");
        find(dialog, TextView.class, "登录").performClick();
        // The float view must show up in the new activity's own decor view.
        GameHarness.waitFor(() -> !all(next.getWindow().getDecorView(), FloatView.class).isEmpty());
    }

    @Test
    public void backKeyShowsTheExitDialogAndConfirmingExits() throws Exception {
        AppActivity game = initLianyun();
        // other keys are left to the system
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // The back key is handled and must open the exit dialog.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        SimulateDialog dialog = awaitDialog(SimulateDialog.class);
        // with the integration check
        assertTrue(text(dialog, 0).contains("是否退出游戏？\n\n\nSDK接入检测"));
        // Confirming must ask for System.exit with status 0, and the plugins must hear onExitApp.
        assertEquals(0, exitStatus(() -> find(dialog, TextView.class, "是的").performClick()));
        assertTrue(logged("TestPlugin onExitApp"));
    }

    @Test
    public void customerServiceAndForumInSimulateMode() throws Exception {
        AppActivity game = initLianyun();
        login("player07");
        // The role is uploaded first, so the customer service text can carry roleName=neo.
        XuanDongSDK.uploadUserData(1, ROLE);
        // The role dialog is dismissed, since awaitDialog returns at once while the latest
        // SimulateDialog is still showing.
        awaitDialog(SimulateDialog.class).dismiss();
        DYBSDK.callCustomerService(game);
        SimulateDialog service = awaitDialog(SimulateDialog.class);
        assertTrue(text(service, 0).contains("调用客服接口"));
        assertTrue(text(service, 0).contains("roleName=neo"));
        DYBUserComponent.getInstance().openForum(game);
        assertTrue(text(awaitDialog(SimulateDialog.class), 0).contains("游戏社区"));
    }

    @Test
    public void vipUserGetsTheVipPageThatCloses() throws Exception {
        AppActivity game = initLianyun();
        // Marking the account as VIP on DybServer before login turns customer service into
        // CsVipDialog.
        DybServer.vips.add("vipuser1");
        login("vipuser1");
        DYBSDK.callCustomerService(game);
        CsVipDialog page = awaitDialog(CsVipDialog.class);
        // The VIP page's URL must end with the account's userId.
        assertTrue(shadowOf(find(page, WebView.class, null)).getLastLoadedUrl().endsWith("vip?userId=vipuser1"));
        find(page, TextView.class, "关闭").performClick();
        assertFalse(page.isShowing());
    }

    @Test
    public void permissionResultsReachTheDybListener() throws Exception {
        AppActivity game = GameHarness.start();
        XuanDongSDK.initSdk(GameHarness.EVENTS);
        agree();
        // The permission prompt is confirmed by hand here so the test can step in before
        // initSucceed.
        awaitDialog(PermissionPromptDialog.class).findViewById(R.id.dyb_permission_prompt_dlg_confirm).performClick();
        idle();
        // the manifest's permissions are asked for, and init waits for the answer
        PermissionFragment fragment = (PermissionFragment) game.getFragmentManager().findFragmentByTag("");
        // Init must still be waiting for the permission answer.
        assertFalse(GameHarness.scripts().toString().contains("E.initSucceed"));
        // a result that comes before the channel's listener is kept for it
        game.onRequestPermissionsResult(7, new String[]{"android.permission.CAMERA"}, new int[]{0});
        List<Integer> heard = new ArrayList<>();
        SDKDYB.getInstance().setActivityCallback(new ActivityListenerAdapter() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                heard.add(requestCode);
            }
        });
        // The fragment's own result arrives after; the listener must hear 7 and then 1, in that
        // order.
        fragment.onRequestPermissionsResult(1, new String[]{"android.permission.INTERNET"}, new int[]{0});
        assertEquals(List.of(7, 1), heard);
        GameHarness.await("E.initSucceed");
    }

    // ---------------------------------------------------------------------------------- rules

    @Test
    public void aFailedRemainingTimeRequestReachesTheFailureHandler() throws Exception {
        initLianyun();
        // Gets SimulateUtils' instance before the URL is made unreachable.
        SimulateUtils.getInstance();
        // nothing listens there
        HttpUrl.getInstance().setUrl("http://127.0.0.1:1/");
        submitAccount("player08");
        // The failure shows as this toast, and the game gets no loginSucceed.
        GameHarness.waitFor(() -> "500 requet check id card failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("500 requet check id card failed", ShadowToast.getTextOfLatestToast());
        assertFalse(GameHarness.scripts().toString().contains("E.loginSucceed"));
    }

    // ---------------------------------------------------------------------------------- helpers

    /** Starts the game on the Lianyun route and inits it through both prompts. */
    static AppActivity initLianyun() throws Exception {
        // Grants all permissions before init, then passes the agreement, then the permission
        // prompt, then waits for initSucceed.
        AppActivity game = GameHarness.start();
        grantAll();
        XuanDongSDK.initSdk(GameHarness.EVENTS);
        agree();
        awaitDialog(PermissionPromptDialog.class).findViewById(R.id.dyb_permission_prompt_dlg_confirm).performClick();
        GameHarness.await("E.initSucceed");
        return game;
    }

    static void agree() throws Exception {
        // Clicks the confirm button of the agreement prompt once it shows.
        awaitDialog(AgreementPromptDialog.class).findViewById(R.id.dyb_agreement_prompt_dlg_confirm).performClick();
    }

    static void grantAll() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests, read through GET_PERMISSIONS.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /**
     * Submits the account without waiting for a result, so tests can watch failures too.
     */
    static void submitAccount(String account) throws Exception {
        XuanDongSDK.login();
        SimulateLgDialog dialog = awaitDialog(SimulateLgDialog.class);
        find(dialog, EditText.class, null).setText(account);
        find(dialog, TextView.class, "登录").performClick();
    }

    /** Logs in through the simulated login dialog; returns what the game got. */
    static String login(String account) throws Exception {
        submitAccount(account);
        return GameHarness.await("E.loginSucceed");
    }

    /**
     * Runs every task due on the main looper.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends Dialog> T awaitDialog(Class<T> type) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return (T) dialog;
            }
            Thread.sleep(20);
        }
        fail("no " + type.getSimpleName() + " shown; latest " + ShadowDialog.getLatestDialog());
        return null;
    }

    /** The showing dialog (a fragment's too) that holds the view with this id. */
    static Dialog awaitDialogWith(int id) throws Exception {
        // Matches by view id rather than by class; the same 20 s loop as awaitDialog, again on the
        // latest dialog only.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
            Thread.sleep(20);
        }
        fail("no dialog with " + Integer.toHexString(id));
        return null;
    }

    /** The text of the view with this id, or with id 0 all texts of the dialog. */
    static String text(Dialog dialog, int id) {
        // A nonzero id must name a TextView, or the cast fails.
        if (id != 0) {
            return ((TextView) dialog.findViewById(id)).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        // With id 0, every TextView's text is joined in the order all gives, each followed by a
        // newline.
        for (TextView view : all(dialog.getWindow().getDecorView(), TextView.class)) {
            sb.append(view.getText()).append('\n');
        }
        return sb.toString();
    }

    /**
     * Returns the first view of the type, in the order all gives, whose text equals the given one,
     * or the first of the type when text is null. A non-null text casts each view to TextView, so
     * the type must be a TextView then.
     */
    static <T extends View> T find(Dialog dialog, Class<T> type, String text) {
        for (T view : all(dialog.getWindow().getDecorView(), type)) {
            if (text == null || text.equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " " + text);
    }

    /**
     * Depth first, each view before its children, the root included if it is of the type.
     */
    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * Matches a whole message exactly, under any tag, never a part of one.
     */
    static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    static void awaitLog(String message) throws Exception {
        // Polls the log through waitFor, which fails after 20 s.
        GameHarness.waitFor(() -> logged(message));
    }

    /**
     * Returns the first matching request in the order GameServer recorded them, without waiting;
     * throws when there is none.
     */
    static String request(String path) {
        for (String request : GameServer.requests) {
            if (request.startsWith(path)) {
                return request;
            }
        }
        throw new AssertionError("no request " + path + " in " + GameServer.requests);
    }

    /**
     * Matches the path followed by a space, the form GameServer records, so the whole path must
     * match; unlike GameHarness.awaitRequest, it returns nothing.
     */
    static void awaitRequest(String path) throws Exception {
        GameHarness.waitFor(() -> GameServer.requests.toString().contains(path + " "));
    }

    /** Runs the action with System.exit refused; returns the status it asked for. */
    static int exitStatus(Runnable action) {
        // Allows every permission check except exit, which throws with the message "exit "
        // followed by the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // substring(5) drops the five characters "exit ", so "exit 0" gives 0.
            return Integer.parseInt(e.getMessage().substring(5));
        } finally {
            // The manager is removed in every case, so later code can exit normally.
            System.setSecurityManager(null);
        }
        // Reached only when the action returned without asking to exit.
        fail("no exit");
        return -1;
    }
}
