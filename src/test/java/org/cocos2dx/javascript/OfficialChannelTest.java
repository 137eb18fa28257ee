/*
 * Drives the game activity end to end through the official channel under Robolectric, checking
 * what the SDK sends to a local GameServer and what it reports back to the game. Most tests run
 * start and init, which launch the activity via GameHarness and point the SDK at the server
 * through manifest meta-data. The tests then click through the SDK's DialogFragments, finding each
 * by tag and each view by resource-id name, and assert on the recorded requests, toasts, logs and
 * scripts posted to the game. Shared static state, such as server switches, recorded traffic, the
 * auth timer, the login flag and several singletons, is reset after each test. DybSdkCenter's
 * static throttle timestamp is zeroed before each login, pay or switch the tests trigger.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belmedex.R;
import com.dorrivan.achive.PermissionPromptDialog;
import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.bean.DybInitParams;
import com.dorrivan.gamecenter.sdk.bean.DybLoginBean;
import com.dorrivan.gamecenter.sdk.manager.SdkManager;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkCenter;
import com.dorrivan.gamecenter.sdk.newdlg.UserExitGameDlg;
import com.dorrivan.gamecenter.sdk.utils.DataUtil;
import com.dorrivan.gamecenter.sdk.utils.VerificationCodeUtil;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.auth.UserAuthManage;
import com.dorrivan.integrate.manager.DYBUserComponent;
import com.dorrivan.integrate.redpacket.RedPacketManage;
import com.dorrivan.integrate.redpacket.bean.DybInfoBean;
import com.dorrivan.integrate.redpacket.wx.DybWxApi;
import com.dorrivan.integrate.sdk.DYBGWSDK;
import com.dorrivan.integrate.util.CustomerInfoUtil;
import com.dorrivan.integrate.util.LifecycleCallbacks;
import com.dorrivan.integrate.ysxx.YsxxControl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import standin.DybServer;
import standin.GameServer;
import standin.GamecenterServer;

/**
 * The official channel: the Lianyun route, with the shipped config naming DYBGWSDK as the user and
 * pay adapter, so the DYB components reach the gamecenter SDK and its stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialChannelTest {
    /**
     * Role fields that uploadUserData sends; the level-up test swaps the quoted "10" for "11" to
     * raise role_level.
     */
    private static final String ROLE = "{\"server_id\":\"s1\",\"server_name\":\"S1\",\"role_id\":\"r1\",\"role_name\":\"neo\","
            + "\"role_level\":\"10\",\"role_vip_level\":\"3\"}";
    /**
     * ROLE.substring(1) drops ROLE's opening brace, so the order fields and the role fields join
     * into one flat JSON object that ends with ROLE's closing brace.
     */
    private static final String PAY = "{\"cp_orderno\":\"o1\",\"money\":\"6\",\"product_id\":\"p1\",\"product_name\":\"gems\","
            + "\"product_desc\":\"60 gems\"," + ROLE.substring(1);
    /**
     * Activity under test, set by start(); init() checks it for null to decide whether to start
     * the activity itself.
     */
    AppActivity game;

    @Before
    public void officialChannel() throws Exception {
        // The Lianyun route must be chosen before any test starts the activity, because the
        // channel setup is read from it.
        GameHarness.lianyunRoute();
        // Zeroes the static throttle timestamp so the test's first login or pay is not refused by
        // the 3 s window.
        unthrottle();
    }

    @After
    public void reset() throws Exception {
        // Puts the server switches back to their defaults so a test that changes them cannot leak
        // into the next one.
        GameServer.ourLogin = "1";
        GameServer.ourPay = "1";
        GamecenterServer.openVerifyCode = false;
        DybServer.reset();
        // Cancels the auth timer with false so no pending timer fires during a later test.
        UserAuthManage.cancelTimerAndSubmit(false);
        UserAuthManage.setmIsLogin(false);
        UserExitGameDlg.destroy();
        YsxxControl.getInstance().hide(null);
        DybLoginBean.getInstance().setLogined(false);
        // the role entered the game shows the red packets too
        GameHarness.resetSingletons(SDKDYB.class, LifecycleCallbacks.class, CustomerInfoUtil.class, DYBGWSDK.class,
                RedPacketManage.class, DybInfoBean.class, DybWxApi.class);
    }

    // ---------------------------------------------------------------------------------- jobs

    @Test
    public void initReachesTheGamecenterServerAndTheGame() throws Exception {
        start();
        // The Android ID needs the started activity's content resolver, and must be written before
        // init so that the activate report can read it.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        init();
        // no OAID on this device: the activate report carries the Android ID
        assertEquals("a1b2c3", param(request("/sdk.submit_data.php"), "device2"));
        assertTrue(request("/sdk.submit_data.php").contains("submit_type=ACTIVATE"));
        assertTrue(request("/sdk.init.php").contains("app_id=3001"));
        // These requests go out after init returns, so they are awaited rather than read at once.
        awaitRequest("/config_infos.php");
        awaitRequest("/server_time.php");
        awaitRequest("/sdk.ip.php");
        // the agreement box waits at the foot of the game screen
        assertFalse(agreement().isChecked());
    }

    @Test
    public void guestQuickStartAsksForTheCaptchaWhenTheServerDoes() throws Exception {
        // Makes the server ask for a captcha on guest registration.
        GamecenterServer.openVerifyCode = true;
        init();
        // ten registrations today already
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // Waits until DataUtil reports the same date as the device, so the seeded firstTime below
        // matches the date the SDK holds.
        GameHarness.waitFor(() -> today.equals(DataUtil.getServerTime(game)));
        // commit() writes synchronously, so the record is in place before the quick-start click
        // reads it.
        game.getSharedPreferences("dyb", 0).edit().putString("register", "{\"firstTime\":\"" + today + "\",\"times\":10}").commit();
        openLogin();
        click("userSwitchLoginDlg", "img_quick_start");
        String code = VerificationCodeUtil.getInstance().getCode();
        // The wrong code differs from the real one in every case: a real ABCD gets ABCE, and any
        // other code gets ABCD.
        typeCode(code.equals("ABCD") ? "ABCE" : "ABCD");
        // A rejected code empties the last box and generates a new code, and no registration
        // request is sent.
        assertEquals("", text("codeDlg", "et_auth_3"));
        assertNotEquals(code, VerificationCodeUtil.getInstance().getCode());
        assertFalse(GameServer.requests.toString().contains("/register.php"));
        // The new code is read again because the wrong entry replaced the code read earlier.
        typeCode(VerificationCodeUtil.getInstance().getCode());
        GameHarness.await("E.loginSucceed");
        awaitRequest("/register.php");
        assertEquals("REG", param(last("/sdk.submit_data.php"), "submit_type"));
    }

    @Test
    public void registrationsStopAtTheDayLimitUntilTheNextDay() throws Exception {
        init();
        // five registrations today already
        SharedPreferences limit = game.getSharedPreferences("dyb_register_times_limit", 0);
        // Day of year in the same locale as the seeded record, so the limit applies to today.
        int today = Calendar.getInstance(Locale.CHINA).get(Calendar.DAY_OF_YEAR);
        limit.edit().putInt("day_of_year", today).putInt("times", 5).commit();
        openLogin();
        click("userSwitchLoginDlg", "img_quick_start");
        assertEquals("今天注册次数已达上限，请明天再试", ShadowToast.getTextOfLatestToast());
        assertFalse(GameServer.requests.toString().contains("/register.php"));
        // the next day the same dialog registers
        limit.edit().putInt("day_of_year", today % 365 + 1).commit();
        click("userSwitchLoginDlg", "img_quick_start");
        GameHarness.await("E.loginSucceed");
        awaitRequest("/register.php");
    }

    @Test
    public void phoneRegisterRefusesAMalformedNumber() throws Exception {
        init();
        openLogin();
        click("userSwitchLoginDlg", "img_phone_register");
        // A four-digit number is refused locally with a toast; the valid number that follows
        // reaches register_verify.
        type("userInputPhoneDlg", "et_phone", "1234");
        click("userInputPhoneDlg", "btn_sure");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        phoneRegister("13800000003", "secret3");
        assertTrue(request("/register_verify.php").contains("mobile=13800000003"));
    }

    @Test
    public void nameRegisterRefusesAMismatchedConfirmation() throws Exception {
        init();
        openLogin();
        click("userSwitchLoginDlg", "img_phone_register");
        click("userInputPhoneDlg", "btn_user_register");
        type("userRegisterDlg", "et_user_name", "player_four");
        type("userRegisterDlg", "et_pwd", "secret4");
        // The confirmation differs from the password, so the first submit only raises a toast;
        // after the confirmation is corrected, the second submit registers.
        type("userRegisterDlg", "et_pwd_confirm", "secret5");
        click("userRegisterDlg", "btn_register");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type("userRegisterDlg", "et_pwd_confirm", "secret4");
        click("userRegisterDlg", "btn_register");
        GameHarness.await("E.loginSucceed");
        assertTrue(request("/register_name.php").contains("uname=player_four"));
    }

    @Test
    public void savedAccountsArePickedCheckedAndSignInAfterTheCountdown() throws Exception {
        init();
        nameRegister("player_five", "secret5");
        relogin();
        // After relogin the sign-in dialog shows the saved account from the name registration.
        assertEquals("账号:player_five", text("signInDlg", "tv_user"));
        click("signInDlg", "btn_switch");
        type("userLoginDlg", "et_pwd", "secret9");
        click("userLoginDlg", "btn_sure");
        // The toast appears only after the server answers the login, so it is polled rather than
        // asserted at once.
        GameHarness.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // the picker lists the saved account, and picking it restores its password
        click("userLoginDlg", "img_user_list");
        // The account picker is a PopupWindow rather than a fragment, so it is found through the
        // application shadow's latest popup.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(id("list_items"));
        assertEquals(1, list.getAdapter().getCount());
        // Builds the first row with a null convertView so its click target can be pressed
        // directly.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("最近登录", ((TextView) row.findViewById(id("tv_last_login"))).getText().toString());
        row.findViewById(id("dyb_listitem_relativeLayout")).performClick();
        assertEquals("secret5", text("userLoginDlg", "et_pwd"));
        click("userLoginDlg", "btn_sure");
        GameHarness.await("E.loginSucceed");
        // A successful login dismisses the login dialog.
        assertNull(game.getFragmentManager().findFragmentByTag("userLoginDlg"));
        // the next time it signs in by itself, once, and offers to bind a phone
        relogin();
        // Counts logins so far, so the next check can prove the automatic sign-in sent exactly one
        // more.
        int logins = count("/login.php");
        // Advancing the main looper's clock by 5 s lets the sign-in countdown run out and the bind
        // tip appear without a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        click("userBindTipDlg", "btn_play");
        GameHarness.await("E.loginSucceed");
        assertEquals(logins + 1, count("/login.php"));
    }

    @Test
    public void findPasswordByPhoneThenLogInWithTheNewOne() throws Exception {
        init();
        openLogin();
        click("userSwitchLoginDlg", "img_phone_register");
        phoneRegister("13800000006", "secret6");
        relogin();
        click("signInDlg", "btn_switch");
        click("userLoginDlg", "btn_find_pwd");
        type("userFindPwdDlg", "et_phone", "13800000006");
        // Asks the server for a reset code.
        click("userFindPwdDlg", "btn_identifying_code");
        // the app has the server's answer once the code button counts down
        View codeButton = view("userFindPwdDlg", "btn_identifying_code");
        GameHarness.waitFor(() -> GamecenterServer.sms.containsKey("13800000006") && !codeButton.isClickable());
        type("userFindPwdDlg", "et_verify", GamecenterServer.sms.get("13800000006"));
        type("userFindPwdDlg", "et_pwd", "newpass6");
        click("userFindPwdDlg", "btn_sure");
        GameHarness.await("E.loginSucceed");
        // The final login uses the phone number and the new password, which shows the reset
        // reached the server.
        assertTrue(last("/login.php").contains("uname=13800000006") && last("/login.php").contains("pwd=newpass6"));
    }

    @Test
    public void bindPhoneForTheLoggedInAccount() throws Exception {
        init();
        nameRegister("player_seven", "secret7");
        relogin();
        // Lets the automatic sign-in countdown run, so the bind tip dialog appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        click("userBindTipDlg", "btn_bind");
        // The bind dialog comes pre-filled with the logged-in account's name.
        assertEquals("player_seven", text("userBindPhoneDlg", "et_user_name"));
        type("userBindPhoneDlg", "et_phone", "13800000007");
        View codeButton = view("userBindPhoneDlg", "btn_identifying_code");
        codeButton.performClick();
        // the app has the server's answer once the code button counts down
        GameHarness.waitFor(() -> GamecenterServer.sms.containsKey("13800000007") && !codeButton.isClickable());
        type("userBindPhoneDlg", "et_verify", GamecenterServer.sms.get("13800000007"));
        click("userBindPhoneDlg", "btn_register");
        GameHarness.await("E.loginSucceed");
        // The bind confirm request carries the same code the server sent.
        assertTrue(request("/bind_name_confirm.php").contains("code=" + GamecenterServer.sms.get("13800000007")));
    }

    @Test
    public void loginWaitsForTheAgreementThenReachesTheGameThroughTheDybLogin() throws Exception {
        init();
        // Login without the agreement ticked: idle() runs the posted work, then only a toast
        // appears and no login dialog opens.
        XuanDongSDK.login();
        idle();
        assertEquals("阅读并勾选同意下方的用户服务协议和隐私政策即可进入游戏。", ShadowToast.getTextOfLatestToast());
        assertNull(game.getFragmentManager().findFragmentByTag("userSwitchLoginDlg"));
        agreement().setChecked(true);
        openLogin();
        click("userSwitchLoginDlg", "img_quick_start");
        String data = GameHarness.await("E.loginSucceed");
        // the gamecenter account's id and token went to the DYB login
        JSONObject token = new JSONObject(param(request("/api/login"), "token"));
        String uid = token.getString("user_id");
        assertEquals(uid, param(last("/sdk.submit_data.php"), "user_id"));
        assertTrue(data, data.contains("\"open_id\":\"" + uid + "\""));
        assertTrue(request("/lianyunApi/login/1001/2001").contains("third_userid=" + uid));
    }

    @Test
    public void roleSubmitsReachTheGamecenterServer() throws Exception {
        login();
        // Types 1, 2 and 3 map to ENTER_GAME, CREATE_ROLE and LEVEL_UP, as the awaits below check;
        // the order of arrival is not asserted.
        XuanDongSDK.uploadUserData(1, ROLE);
        XuanDongSDK.uploadUserData(2, ROLE);
        XuanDongSDK.uploadUserData(3, ROLE.replace("\"10\"", "\"11\""));
        for (String type : new String[]{"ENTER_GAME", "CREATE_ROLE", "LEVEL_UP"}) {
            GameHarness.waitFor(() -> GameServer.requests.toString().contains("submit_type=" + type));
        }
        // Takes the first LEVEL_UP request and checks it carries the raised level and the other
        // role fields from ROLE.
        String levelUp = GameServer.requests.stream().filter(r -> r.contains("submit_type=LEVEL_UP")).findFirst().get();
        assertTrue(levelUp, levelUp.contains("role_level=11") && levelUp.contains("role_vip=3")
                && levelUp.contains("role_id=r1") && levelUp.contains("server_name=S1"));
        // login() cleared the log, so this entry comes from these uploads.
        assertTrue(LianyunTest.logged("setDataSuccess"));
        // the role is in: the agreement box is gone
        assertTrue(LianyunTest.all(game.getWindow().getDecorView(), CheckBox.class).isEmpty());
    }

    @Test
    public void logoutTellsTheGameAndRefusesPayUntilTheNextLogin() throws Exception {
        login();
        // Logs out through the DYB user component rather than through the game's logout call.
        DYBUserComponent.getInstance().logout(game);
        GameHarness.await("E.logoutSucceed");
        // The logout has just passed the throttle, so it is zeroed again or the pay would be
        // refused for timing rather than for the missing login.
        unthrottle();
        XuanDongSDK.pay(PAY);
        LianyunTest.awaitLog("payFail");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // switching signs the saved account in again, then pay goes on to the pay ways
        ShadowLog.clear();
        unthrottle();
        DYBUserComponent.getInstance().switchAccount(game);
        // The switch shows the saved account's sign-in countdown; 5 s of looper time lets it run
        // out and the bind tip appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        click("userBindTipDlg", "btn_play");
        GameHarness.await("E.loginSucceed");
        unthrottle();
        XuanDongSDK.pay(PAY);
        // A check_payway request shows the pay passed the login check.
        awaitRequest("/sdk.check_payway.php");
    }

    @Test
    public void backKeyShowsTheExitDialogWithThePromoAndExits() throws Exception {
        init();
        // The exit image is fetched during init; the dialog is opened only once DataUtil records
        // it, so the promo has a bitmap.
        awaitRequest("/exit/3001.png");
        GameHarness.waitFor(() -> "3001.png".equals(DataUtil.getLastImg()));
        // onKeyDown returns true when the back key is consumed to show the exit dialog.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView promo = dialog.findViewById(id("dyb_exit_layout"));
        // The promo view holds a decoded BitmapDrawable of the expected width.
        assertEquals(160, ((BitmapDrawable) promo.getDrawable()).getBitmap().getWidth());
        dialog.findViewById(id("dyb_game_bbs")).performClick();
        Intent forum = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://bbs.gamecenter.example/3001", forum.getDataString());
        // exitStatus runs the click and returns the exit code, which must be 0, and the activity
        // is left finishing.
        assertEquals(0, LianyunTest.exitStatus(() -> dialog.findViewById(id("dyb_exit_game")).performClick()));
        assertTrue(game.isFinishing());
    }

    // ---------------------------------------------------------------------------------- rules

    @Test
    public void anExitConfigWithoutAnAdLinkStillLetsTheExitDialogClose() throws Exception {
        // Answers only config_infos with bbs and img and no ad link; a null return lets later
        // routes answer every other path.
        GameServer.Route noLink = (path, p) -> path.endsWith("/config_infos.php")
                ? new JSONObject().put("status", 1).put("info", "").put("data", new JSONObject()
                        .put("bbs", "http://bbs.gamecenter.example/3001").put("img", "http://img.gamecenter.example/exit/3001b.png")) : null;
        // Inserted at index 0 so this route is consulted before the default ones.
        GameServer.ROUTES.add(0, noLink);
        try {
            init();
            GameHarness.waitFor(() -> "3001b.png".equals(DataUtil.getLastImg()));
        } finally {
            // Removed in finally so later tests get the default config even if init fails.
            GameServer.ROUTES.remove(noLink);
        }
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The close button must still dismiss the dialog when the config lacks the ad link.
        dialog.findViewById(id("btn_close_dlg")).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anUnreachableGamecenterServerFailsInit() throws Exception {
        start();
        // Overwrites the URL set by start() with a loopback port the test expects nothing to
        // answer.
        server("http://127.0.0.1:1");
        LianyunTest.grantAll();
        // init() cannot be used here, because it waits for initSucceed.
        XuanDongSDK.initSdk(GameHarness.EVENTS);
        agree();
        LianyunTest.awaitLog("initFail");
        assertFalse(GameHarness.scripts().toString().contains("E.initSucceed"));
    }

    @Test
    public void aGameWithoutManifestMetaDataTakesTheDefaultServer() throws Exception {
        start();
        // With the meta-data bundle removed, initParams has no server key to read.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData = null;
        SdkManager.initParams(game, new DybInitParams());
        // The empty test URL shows that initParams falls back instead of failing.
        assertEquals("", DybCommonInfo.getCommonInfo().getTestUrl());
    }

    // ---------------------------------------------------------------------------------- helpers

    private void start() throws Exception {
        // GameServer.start() returns the port it listens on, and that port is written into the
        // meta-data before any SDK call.
        game = GameHarness.start();
        server("http://127.0.0.1:" + GameServer.start());
    }

    /** The gamecenter server: the manifest meta-data. */
    private void server(String url) {
        // Needs the started activity for its package name; a second call replaces the URL, which
        // the unreachable-server test relies on.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData.putString("DYB_ENVELOPES_LOCAL_TEST", url);
    }

    private static void agree() throws Exception {
        // The agreement prompt comes first and the permission prompt after it; each is awaited
        // before its confirm button is pressed.
        LianyunTest.awaitDialog(com.dorrivan.achive.AgreementPromptDialog.class).findViewById(R.id.dyb_agreement_prompt_dlg_confirm).performClick();
        LianyunTest.awaitDialog(PermissionPromptDialog.class).findViewById(R.id.dyb_permission_prompt_dlg_confirm).performClick();
    }

    private void init() throws Exception {
        // Tests that must set up the device before init call start() themselves; here it is called
        // only when that has not happened.
        if (game == null) {
            start();
        }
        // Permissions are granted before initSdk so no system prompt blocks init.
        LianyunTest.grantAll();
        XuanDongSDK.initSdk(GameHarness.EVENTS);
        agree();
        GameHarness.await("E.initSucceed");
        // Waits for the activate report so tests that read it right after init do not race it.
        awaitRequest("/sdk.submit_data.php");
    }

    /** Inits and logs in as a new guest. */
    void login() throws Exception {
        init();
        openLogin();
        click("userSwitchLoginDlg", "img_quick_start");
        GameHarness.await("E.loginSucceed");
        // Clears the log so later log checks only see entries made after the login.
        ShadowLog.clear();
    }

    private CheckBox agreement() {
        // The first CheckBox in the game's view tree is taken as the agreement box.
        return LianyunTest.all(game.getWindow().getDecorView(), CheckBox.class).get(0);
    }

    /** Ticks the agreement and asks the game's login. */
    private void openLogin() throws Exception {
        // The box is gone once a role has entered the game, so it is ticked only while present.
        if (!LianyunTest.all(game.getWindow().getDecorView(), CheckBox.class).isEmpty()) {
            agreement().setChecked(true);
        }
        // Each login call must come after the throttle is zeroed, because a previous call in the
        // same test may be under 3 s old.
        unthrottle();
        XuanDongSDK.login();
    }

    /** From the phone register dialog: a code from the stand-in, a password, and logged in. */
    private void phoneRegister(String phone, String pwd) throws Exception {
        type("userInputPhoneDlg", "et_phone", phone);
        click("userInputPhoneDlg", "btn_sure");
        // The code exists only after the server has answered the send request, so the test waits
        // for it.
        GameHarness.waitFor(() -> GamecenterServer.sms.containsKey(phone));
        type("verifyCodeDlg", "et_verify", GamecenterServer.sms.get(phone));
        type("verifyCodeDlg", "et_pwd", pwd);
        click("verifyCodeDlg", "btn_sure");
        GameHarness.await("E.loginSucceed");
    }

    private void nameRegister(String name, String pwd) throws Exception {
        openLogin();
        click("userSwitchLoginDlg", "img_phone_register");
        click("userInputPhoneDlg", "btn_user_register");
        type("userRegisterDlg", "et_user_name", name);
        type("userRegisterDlg", "et_pwd", pwd);
        type("userRegisterDlg", "et_pwd_confirm", pwd);
        click("userRegisterDlg", "btn_register");
        GameHarness.await("E.loginSucceed");
    }

    /** The game logs out and in again: the saved account's sign-in dialog. */
    private void relogin() throws Exception {
        // Uses the game's own logout, then clears the log and logs in again; the final view call
        // waits until signInDlg is shown.
        XuanDongSDK.logout();
        GameHarness.await("E.logoutSucceed");
        ShadowLog.clear();
        openLogin();
        view("signInDlg", "btn_switch");
    }

    private void typeCode(String code) throws Exception {
        // Fills four boxes, et_auth_0 to et_auth_3, one character each, so the code must have at
        // least four characters.
        for (int i = 0; i < 4; i++) {
            type("codeDlg", "et_auth_" + i, code.substring(i, i + 1));
        }
    }

    /** DybSdkCenter lets one login, pay or exit through in 3 s; a user takes longer than a test. */
    static void unthrottle() throws Exception {
        // lastTime is static, so the reflective set uses a null target.
        Field lastTime = DybSdkCenter.class.getDeclaredField("lastTime");
        lastTime.setAccessible(true);
        lastTime.set(null, 0L);
    }

    private int id(String name) {
        // Looks up an id by name at runtime; getIdentifier returns 0 for an unknown name, and the
        // lookup that follows then finds no view.
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }

    private View view(String tag, String id) throws Exception {
        // Waits for both the fragment and its view, because a fragment can be findable by tag
        // before its view is created.
        GameHarness.waitFor(() -> game.getFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) game.getFragmentManager().findFragmentByTag(tag)).getView() != null);
        return ((DialogFragment) game.getFragmentManager().findFragmentByTag(tag)).getView().findViewById(id(id));
    }

    private void type(String tag, String id, String text) throws Exception {
        ((TextView) view(tag, id)).setText(text);
    }

    private String text(String tag, String id) throws Exception {
        return ((TextView) view(tag, id)).getText().toString();
    }

    private void click(String tag, String id) throws Exception {
        // idle() runs the work the click posted to the main looper before the test goes on.
        view(tag, id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitRequest(String path) throws Exception {
        // Request strings begin with the path, and param shows the parameters follow the first
        // space.
        GameHarness.waitFor(() -> GameServer.requests.stream().anyMatch(r -> r.startsWith(path)));
    }

    private static String request(String path) throws Exception {
        awaitRequest(path);
        // Returns the earliest matching request, waiting until one exists.
        return GameServer.requests.stream().filter(r -> r.startsWith(path)).findFirst().get();
    }

    private static String last(String path) {
        // reduce keeps the latest match; unlike request it does not wait, so get() throws unless a
        // match was already recorded.
        return GameServer.requests.stream().filter(r -> r.startsWith(path)).reduce((a, b) -> b).get();
    }

    private static String param(String request, String key) throws Exception {
        // Parses the text after the first space, so a request without a space is parsed whole.
        return GameServer.parse(request.substring(request.indexOf(' ') + 1)).get(key);
    }

    private static int count(String path) {
        // Counts matches recorded so far without waiting.
        return (int) GameServer.requests.stream().filter(r -> r.startsWith(path)).count();
    }
}
