package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belmedex.R;
import com.dorrivan.achive.PermissionPromptDialog;
import com.dorrivan.gamecenter.sdk.activity.FloatWindowActivity;
import com.dorrivan.gamecenter.sdk.activity.H5WebActivity;
import com.dorrivan.gamecenter.sdk.bean.DybLoginBean;
import com.dorrivan.gamecenter.sdk.manager.FloatWindowManager;
import com.dorrivan.gamecenter.sdk.manager.QueryNum;
import com.dorrivan.gamecenter.sdk.matrix.DybPayInstance;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkCenter;
import com.dorrivan.gamecenter.sdk.newdlg.CustomerServiceDlg;
import com.dorrivan.gamecenter.sdk.newdlg.UserExitGameDlg;
import com.dorrivan.gamecenter.sdk.oauth.qq.DybQqApi;
import com.dorrivan.gamecenter.sdk.permissions.XXPermissions;
import com.dorrivan.gamecenter.sdk.utils.DybProgressDialogUtil;
import com.dorrivan.gamecenter.sdk.view.FloatWindowView;
import com.dorrivan.gamecenter.sdk.view.SelectPayLayout;
import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.auth.UserAuthManage;
import com.dorrivan.integrate.manager.DYBUserComponent;
import com.dorrivan.integrate.redpacket.RedPacketManage;
import com.dorrivan.integrate.redpacket.bean.DybInfoBean;
import com.dorrivan.integrate.sdk.BaiduApi;
import com.dorrivan.integrate.sdk.DYBGWSDK;
import com.dorrivan.integrate.sdk.KuaishouApi;
import com.dorrivan.integrate.util.CustomerInfoUtil;
import com.dorrivan.integrate.util.LifecycleCallbacks;
import com.dorrivan.integrate.ysxx.YsxxControl;
import com.taptap.sdk.TapTapSdk;
import com.tencent.tmgp.fzsgzjxws.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.DybServer;
import standin.EnvelopesServer;
import standin.GameServer;
import standin.GamecenterPayServer;
import standin.GamecenterServer;

/**
 * The official channel's pay, float window and user centre, announcement, real-name check, OAuth
 * sign-in, WeChat game auth and attribution hooks, each from the start on the Lianyun route.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialChannelServicesTest {
    /**
     * Role fields as the game passes them. The role_level "10" is replaced by "11" for the
     * level-up upload, and the tail is reused by PAY.
     */
    private static final String ROLE = "{\"server_id\":\"s1\",\"server_name\":\"S1\",\"role_id\":\"r1\",\"role_name\":\"neo\","
            + "\"role_level\":\"10\",\"role_vip_level\":\"3\"}";
    /**
     * Pay request template with the order number as its %s. ROLE.substring(1) drops ROLE's opening
     * brace, so the role fields continue the same JSON object; String.format(PAY, "o1") gives one
     * object with cp_orderno "o1", money "6" and all six role fields.
     */
    private static final String PAY = "{\"cp_orderno\":\"%s\",\"money\":\"6\",\"product_id\":\"p1\",\"product_name\":\"gems\","
            + "\"product_desc\":\"60 gems\"," + ROLE.substring(1);
    /**
     * A config key and value pair, passed whole as varargs to init or login, or split into its two
     * entries next to other pairs.
     */
    private static final String[] WECHAT = {"DYB_WX_APP_ID", "wx0game"};
    /**
     * The game activity from GameHarness.start. Set by init (and so by login) or directly, and
     * read by every helper that looks up views, fragments or the package manager.
     */
    private AppActivity game;

    @Before
    public void officialChannel() throws Exception {
        // Only the route is set here. Config, permissions and the SDK init are left to init, so a
        // test can add config keys before the SDK reads them.
        GameHarness.lianyunRoute();
        // A login or pay from an earlier test may have set the throttle time, which would block
        // this test's first call.
        unthrottle();
    }

    @After
    public void reset() throws Exception {
        // Each static flag any test changes is put back to its default, or the next test in the
        // same JVM would start with this test's server answers.
        GameServer.ourLogin = "1";
        GameServer.ourPay = "1";
        GamecenterServer.openFloatWindow = false;
        GamecenterServer.floatWindowConfig = "0__0__0";
        GamecenterServer.openAuth = false;
        GamecenterPayServer.reset();
        EnvelopesServer.reset();
        DybServer.reset();
        // Stops the real-name timer and clears the login state that the auth, exit, float window
        // and pay listener code keep in statics, before the singletons below are rebuilt.
        UserAuthManage.cancelTimerAndSubmit(false);
        UserAuthManage.setmIsLogin(false);
        UserExitGameDlg.destroy();
        YsxxControl.getInstance().hide(null);
        DybLoginBean.getInstance().setLogined(false);
        FloatWindowManager.hideFloatWindow();
        KuaishouApi.setAvailable(false);
        DybPayInstance.mPayListener = null;
        // the shipped config is read again; the SDKs' singletons start afresh
        GameHarness.resetSingletons(SDKDYB.class, LifecycleCallbacks.class, CustomerInfoUtil.class, DYBGWSDK.class,
                RedPacketManage.class, DybInfoBean.class, com.dorrivan.integrate.redpacket.wx.DybWxApi.class, ComponentFactory.class,
                BaiduApi.class, com.dorrivan.gamecenter.sdk.oauth.wx.DybWxApi.class, DybQqApi.class, QueryNum.class);
    }

    // ---------------------------------------------------------------------------------- jobs

    @Test
    public void payGoesFromTheChoiceOfWaysThroughTheOrderToThePayPageAndAnUnpaidOrderFails() throws Exception {
        // The chooser, the order and the pay page below all need a logged-in guest.
        login();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(game.getPackageManager()).installPackage(wechat);
        pay("o1");
        // The server offers two pay ways by default. The later test removes sdkalipay and sees one
        // row.
        assertEquals(2, rows().size());
        // As the order's fields below show, way "32" is sdkwxpay.
        H5WebActivity page = choose("32");
        GamecenterPayServer.Order order = order(page);
        // The order id is "LY" plus the game's cp_orderno "o1", and the money "6" from PAY is
        // stored as 600, which is 6 × 100.
        assertEquals("LYo1 sdkwxpay 600", order.gameOrderId + " " + order.payWay + " " + order.money);
        WebView web = LianyunTest.all(page.getWindow().getDecorView(), WebView.class).get(0);
        // The page loads the server's pay page with the server-side order id and the chosen pay
        // way as query parameters.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/wap/pay.php?order_id=" + order.id + "&pay_way=sdkwxpay"));
        // the page's WeChat link goes to the WeChat app
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=wx1"));
        assertEquals("weixin://wap/pay?prepayid=wx1", nextStarted().getDataString());
        // back on the page: the order is asked for, and asked again, until the game hears it failed
        page.onBackPressed();
        LianyunTest.awaitLog("payFail");
        assertEquals(6, count("/sdk.query_pay.php"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void floatWindowAfterLoginOpensTheUserCentre() throws Exception {
        // Both flags are needed. With the config left at "0__0__0" the later test finds no float
        // view even though the window is open.
        GamecenterServer.openFloatWindow = true;
        GamecenterServer.floatWindowConfig = "1__0__0";
        login("DYB_FLOAT_WINDOW", "true");
        // floatButton takes the first FloatWindowView, so this click would throw if login had not
        // added the window.
        floatButton().performClick();
        // The click shows the floatWindowDlg fragment, whose web view loads the user centre.
        assertTrue(url(view("floatWindowDlg")).endsWith("/wap/sdk.user_center.php"));
    }

    @Test
    public void theUserCentrePageKeepsOtherSitesOutOfItsViewAndOpensGamesInAppsThatTakeLinks() throws Exception {
        // Only init, no login: the user-centre activity is built on its own here.
        init();
        FloatWindowActivity centre = Robolectric.buildActivity(FloatWindowActivity.class).setup().get();
        WebView web = LianyunTest.all(centre.getWindow().getDecorView(), WebView.class).get(0);
        // An address on the same host as the user centre, made by swapping the page name.
        String gifts = shadowOf(web).getLastLoadedUrl().replace("sdk.user_center.php", "gifts.php");
        // For a same-site link, shouldOverrideUrlLoading returns true and the client loads the
        // link into the same view itself, as the next assertion shows.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, gifts));
        assertEquals(gifts, shadowOf(web).getLastLoadedUrl());
        // another site goes to the browser, away from the page's dybJs bridge
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://news.example/today"));
        // The view keeps the gifts page, and the foreign address goes out as a started activity
        // instead.
        assertEquals(gifts, shadowOf(web).getLastLoadedUrl());
        assertEquals("http://news.example/today", nextStarted().getDataString());
        // a game's link reaches an app that takes links from pages, not one that takes them only from apps
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addDataScheme("game1");
        links.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName internal = new ComponentName("com.example.player", "com.example.player.Internal");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(internal);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(internal, links);
        centre.openGame("game1://start");
        // resolveActivity finds nothing for the first activity, so the started intent carries a
        // category that only the second filter, with BROWSABLE added, supplies.
        assertNull(game.getPackageManager().resolveActivity(nextStarted(), 0));
        ComponentName player = new ComponentName("com.example.player", "com.example.player.Links");
        IntentFilter pageLinks = new IntentFilter(links);
        pageLinks.addCategory(Intent.CATEGORY_BROWSABLE);
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(player);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(player, pageLinks);
        centre.openGame("game1://start");
        // With both activities present, the intent resolves to the one whose filter includes
        // BROWSABLE.
        assertEquals(player.getClassName(), game.getPackageManager().resolveActivity(nextStarted(), 0).activityInfo.name);
    }

    @Test
    public void theUserCentresFileInputGetsTheCameraPhotoOrNothingWhenTheCameraIsRefused() throws Exception {
        init();
        FloatWindowActivity centre = Robolectric.buildActivity(FloatWindowActivity.class).setup().get();
        WebView web = LianyunTest.all(centre.getWindow().getDecorView(), WebView.class).get(0);
        List<Uri[]> answers = new ArrayList<>();
        // answers::add is the ValueCallback<Uri[]>, so each answer the page would get lands in the
        // list, including a null answer.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null);
        // The chooser is started for a result, and its first initial intent is the camera capture.
        Intent chooser = shadowOf(centre).getNextStartedActivityForResult().intent;
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        // the camera saved the photo where it was asked to, and answers with an empty intent
        shadowOf(centre).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), answers.get(0)[0]);
        // The second attempt is made without the camera permission, so the centre asks for it
        // through a permission fragment.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null);
        // The fragment is added through the main looper, so the queue is run before the fragments
        // are listed.
        idle();
        // Robolectric does not answer the permission request, so a refusal is delivered by hand to
        // each permission fragment attached to the centre.
        for (Fragment fragment : centre.getFragmentManager().getFragments()) {
            if (fragment instanceof XXPermissions.PermissionFragment) {
                fragment.onRequestPermissionsResult(0x5050, new String[]{Manifest.permission.CAMERA},
                        new int[]{PackageManager.PERMISSION_DENIED});
            }
        }
        assertEquals("请您开启相机权限", ShadowToast.getTextOfLatestToast());
        // The refused attempt still answers once, with null, so the page is not left waiting on
        // its file input.
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
    }

    @Test
    public void theCustomerServiceChatClosesFromItsBarOnceConfirmed() throws Exception {
        // The chat dialog is built directly on the started game, without init or login.
        game = GameHarness.start();
        CustomerServiceDlg chat = new CustomerServiceDlg(game, "http://kf.gamecenter.example/chat");
        chat.show();
        // The close label is found by its text, and every TextView with that text is clicked.
        for (TextView label : LianyunTest.all(chat.getWindow().getDecorView(), TextView.class)) {
            if ("关闭".contentEquals(label.getText())) {
                label.performClick();
            }
        }
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("结束本次对话吗？", shadowOf(ask).getMessage().toString());
        // The confirm dialog's positive button closes the chat, but only after the main looper
        // runs.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(chat.isShowing());
    }

    @Test
    public void announcementAfterLoginWhenTheServerHasOne() throws Exception {
        // With an announcement title set on the server, login is followed by the announcement
        // dialog.
        GamecenterPayServer.announcement = "maintenance";
        login();
        // The page address carries the app id and the guest user name, and the server's title
        // comes last as its final parameter.
        assertTrue(url(view("announcement")).contains("/wap/announcement.html?app_id=3001&uname=guest"));
        assertTrue(url(view("announcement")).endsWith("&title=maintenance"));
    }

    @Test
    public void realNameCheckAfterLoginRefusesAnInvalidIdAndAcceptsAValidOne() throws Exception {
        // The server asks for the real-name check, so login ends with the authenticationDlg
        // showing.
        GamecenterServer.openAuth = true;
        login();
        List<EditText> fields = LianyunTest.all(view("authenticationDlg"), EditText.class);
        Button sure = LianyunTest.all(view("authenticationDlg"), Button.class).get(0);
        fields.get(0).setText("张三");
        // Sixteen digits are refused on the device: the toast shows and no authentication request
        // is sent.
        fields.get(1).setText("1101051949123100");
        sure.performClick();
        assertEquals("请输入正确的姓名和身份证号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("/sdk.authentication.php"));
        // the check character is wrong: the server refuses it
        fields.get(1).setText("110105194912310021");
        sure.performClick();
        // The button becomes clickable again when the answer arrives, so waiting on both the
        // request count and the button covers the whole round trip.
        GameHarness.waitFor(() -> count("/sdk.authentication.php") == 1 && sure.isClickable());
        assertTrue(view("authenticationDlg").isShown());
        // With a valid final character 'X', the server accepts the id, the success toast shows and
        // the dialog fragment is removed.
        fields.get(1).setText("11010519491231002X");
        sure.performClick();
        GameHarness.waitFor(() -> "实名认证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(game.getFragmentManager().findFragmentByTag("authenticationDlg"));
    }

    @Test
    public void oauthLoginByWeChatQqOrGuestWhenTheConfigTurnsItOn() throws Exception {
        // Turns on the OAuth sign-in dialog and gives it a WeChat and a QQ app id.
        init("DYB_OAUTH_LOGIN", "true", WECHAT[0], WECHAT[1], "QQ_APP_ID", "1010");
        openLogin();
        click("oauthLogin", "img_wx_login");
        // WeChat sign-in leaves the app. wechat() waits for that start and brings back the entry
        // activity that carries the answer.
        wechat();
        GameHarness.await("E.loginSucceed");
        assertEquals("wechat", param(last("/sdk.oauth_login.php"), "oauth_type"));
        // Each relogin logs out first, so the next button is pressed in a new oauthLogin dialog.
        relogin();
        // The QQ path reaches loginSucceed without a step through wechat().
        click("oauthLogin", "img_qq_login");
        GameHarness.await("E.loginSucceed");
        assertEquals("qq", param(last("/sdk.oauth_login.php"), "oauth_type"));
        relogin();
        // The guest button registers a new account, seen as one register.php request.
        click("oauthLogin", "img_guest");
        GameHarness.await("E.loginSucceed");
        assertEquals(1, count("/register.php"));
    }

    @Test
    public void wechatGameAuthBindsThroughWeChatOnceThenFindsItBound() throws Exception {
        login(WECHAT);
        // The first check finds no binding, goes through WeChat and binds, sending one oauth.php
        // request.
        DYBUserComponent.getInstance().checkWxAuth();
        wechat();
        GameHarness.waitFor(() -> logged("wx auth success"));
        assertEquals(1, count("/sdk.oauth.php"));
        // The log is cleared so the next wait sees only the second check's success line.
        ShadowLog.clear();
        DYBUserComponent.getInstance().checkWxAuth();
        GameHarness.waitFor(() -> logged("wx auth success"));
        // The oauth_check.php count of 2 is one request per call. The second call finds the
        // account bound and starts no activity, as the null peek shows.
        assertEquals(2, count("/sdk.oauth_check.php"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void attributionHooksHearTheGameAndTheForumOpensInTheConfiguredOrientation() throws Exception {
        // Config keys for each attribution hook, plus the forum's app id.
        login("ks_appId", "ks1", "ks_appName", "game", "ks_channel", "gw", "bd_ocpc_id", "12345", "bd_ocpc_key", "bdkey",
                "touTiaoAppAid", "7001", "taptap_appid", "tap1");
        XuanDongSDK.uploadUserData(2, ROLE);
        // The second upload differs only in role_level, raised from 10 to 11. The events below
        // expect both create_role and upgrade_role.
        XuanDongSDK.uploadUserData(3, ROLE.replace("\"10\"", "\"11\""));
        pay("o2");
        // Way "31" is used here and in the fractional-price test; marking its order paid before
        // leaving the page makes the query succeed.
        H5WebActivity page = choose("31");
        order(page).paid = true;
        page.onBackPressed();
        LianyunTest.awaitLog("paySuccess");
        // Each event is waited for on its own. The reports are sent after the game's callbacks, so
        // an assertion right after paySuccess could run too early.
        for (String event : new String[]{"app_active", "create_role", "upgrade_role", "order_submit", "pay"}) {
            GameHarness.waitFor(() -> GameServer.requests.stream().anyMatch(r -> r.startsWith("/rest/log/event ") && r.contains("\"event\":\"" + event + "\"")));
        }
        String baidu = GameHarness.logs("BaiduAction");
        // The purchase value is in hundredths of the money: "6" becomes 600.
        for (String action : new String[]{"init appId=12345", "action LOGIN", "action CREATE_ROLE", "action REGISTER", "action UPGRADE",
                "action COMPLETE_ORDER", "action PURCHASE {\"purchase_money\":600}"}) {
            assertTrue(baidu, baidu.contains(action));
        }
        String toutiao = GameHarness.logs("ToutiaoLog");
        assertTrue(toutiao, toutiao.contains("init aid=7001") && toutiao.contains("register method=wechat, success=true")
                && toutiao.contains("amount=6, success=true"));
        // the shipped config says landscape ("1")
        DYBUserComponent.getInstance().openForum(game);
        // The forum URL is built from taptap_appid "tap1", and the orientation extra comes from
        // the shipped config.
        Intent forum = nextStarted();
        assertEquals("https://www.taptap.com/app/tap1/topic?lang=zh-CN", forum.getDataString());
        assertEquals(TapTapSdk.ORIENTATION_LANDSCAPE, forum.getIntExtra("orientation", -1));
    }

    // ---------------------------------------------------------------------------------- rules

    @Test
    public void oneOpenWayOrdersAtOnceAndAnOrderMarkedPaidSucceeds() throws Exception {
        // With sdkalipay removed, the server offers a single pay way, so the chooser shows one
        // row.
        GamecenterPayServer.payWays.remove("sdkalipay");
        login();
        pay("o3");
        assertEquals(1, rows().size());
        H5WebActivity page = choose("32");
        // The order request names the way by its display name, and the test reads it back as the
        // pay_name parameter.
        assertEquals("微信", param(last("/sdk.order.php"), "pay_name"));
        // without the WeChat app the link stays on the page
        WebView web = LianyunTest.all(page.getWindow().getDecorView(), WebView.class).get(0);
        // No WeChat package is installed in this test, so the client keeps the link, shows a toast
        // and starts nothing.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=wx2"));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // Marking the order paid on the server before going back makes the first query succeed, so
        // only one query_pay request is sent.
        order(page).paid = true;
        page.onBackPressed();
        LianyunTest.awaitLog("paySuccess");
        assertEquals(1, count("/sdk.query_pay.php"));
    }

    @Test
    public void aPaidOrderWithAFractionalPriceIsReportedInFen() throws Exception {
        login("bd_ocpc_id", "12345", "bd_ocpc_key", "bdkey");
        // The login just went through the throttled entry point, so the pay call would be blocked
        // without this.
        unthrottle();
        // Only money changes, from "6" to "6.5".
        XuanDongSDK.pay(String.format(PAY, "o7").replace("\"6\"", "\"6.5\""));
        H5WebActivity page = choose("31");
        order(page).paid = true;
        page.onBackPressed();
        LianyunTest.awaitLog("paySuccess");
        GameHarness.waitFor(() -> count("/data/ADManageSubmit") > 0);
        // The report is URL-encoded in the recorded request, so it is decoded before searching for
        // the JSON field.
        String report = java.net.URLDecoder.decode(last("/data/ADManageSubmit"), "UTF-8");
        // 6.5 × 100 = 650. The submit report and the purchase action both carry the amount in this
        // unit.
        assertTrue(report, report.contains("\"rmb\":\"650\""));
        String baidu = GameHarness.logs("BaiduAction");
        assertTrue(baidu, baidu.contains("action PURCHASE {\"purchase_money\":650}"));
    }

    @Test
    public void aSecondScreensProgressClosesTheFirstScreensOne() throws Exception {
        init();
        // The first progress dialog belongs to the game, and the second to another activity.
        DybProgressDialogUtil.showProgressDialogUtil(game);
        Dialog first = ShadowDialog.getLatestDialog();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        DybProgressDialogUtil.showProgressDialogUtil(page);
        // One dismiss closes both dialogs, so showing a second does not leave the first one open.
        DybProgressDialogUtil.dismissDialog();
        assertFalse(first.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void closedPayInvalidWaysAndACancelledChoiceTellTheGame() throws Exception {
        login();
        // With pay closed on the server, the pay call ends in payFail and a toast, with no
        // chooser.
        GamecenterPayServer.payOpen = false;
        pay("o4");
        LianyunTest.awaitLog("payFail");
        assertEquals("支付暂未开放", ShadowToast.getTextOfLatestToast());
        // The log is cleared between cases so each awaitLog("payFail") waits for a new failure,
        // not the one before.
        ShadowLog.clear();
        GamecenterPayServer.payOpen = true;
        // An unknown way in the server's list makes the whole list refused, with a different
        // toast.
        GamecenterPayServer.payWays.add("analogpay");
        pay("o5");
        LianyunTest.awaitLog("payFail");
        assertEquals("支付方式配置有误", ShadowToast.getTextOfLatestToast());
        ShadowLog.clear();
        GamecenterPayServer.payWays.remove("analogpay");
        pay("o6");
        // Backing out of the chooser fails the pay before any order is made, as the zero order
        // count shows.
        click("selectPayDlg", "img_back");
        LianyunTest.awaitLog("payFail");
        assertEquals(0, count("/sdk.order.php"));
    }

    @Test
    public void floatWindowStaysHiddenWhenTheServersConfigHoldsNoOne() throws Exception {
        GamecenterServer.openFloatWindow = true;
        login("DYB_FLOAT_WINDOW", "true");
        // Both flags of the earlier float window test are on except the config, which stays
        // "0__0__0", and no float view is added.
        assertTrue(LianyunTest.all(game.getWindow().getDecorView(), FloatWindowView.class).isEmpty());
    }

    @Test
    public void floatWindowTapWithoutStorageAsksAndARefusalOffersTheSettings() throws Exception {
        GamecenterServer.openFloatWindow = true;
        // A non-zero middle field in the config also shows the float button, as floatButton's
        // get(0) would throw otherwise.
        GamecenterServer.floatWindowConfig = "0__1__0";
        login("DYB_FLOAT_WINDOW", "true");
        // Storage is denied before the tap, so the tap asks for it instead of opening the user
        // centre.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        floatButton().performClick();
        idle();
        // The refusal is delivered by hand to each permission fragment on the game, as in the
        // camera test.
        for (Fragment fragment : game.getFragmentManager().getFragments()) {
            if (fragment instanceof XXPermissions.PermissionFragment) {
                fragment.onRequestPermissionsResult(0x5050, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new int[]{PackageManager.PERMISSION_DENIED});
            }
        }
        idle();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还未获得存储内容权限", shadowOf(prompt).getTitle().toString());
        // Accepting the prompt opens the app's system settings page, and the user-centre dialog
        // never opens.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());
        assertNull(game.getFragmentManager().findFragmentByTag("floatWindowDlg"));
    }

    @Test
    public void aSavedOauthAccountSignsInAgainByItsToken() throws Exception {
        // Only WeChat is configured here; the first login binds a WeChat account that the app
        // keeps.
        init("DYB_OAUTH_LOGIN", "true", WECHAT[0], WECHAT[1]);
        openLogin();
        click("oauthLogin", "img_wx_login");
        wechat();
        GameHarness.await("E.loginSucceed");
        // After logout, the saved account signs in without the dialog. refresh_token.php is called
        // once, oauth_login.php stays at one, and a LOGIN submit follows.
        relogin();
        GameHarness.await("E.loginSucceed");
        assertEquals(1, count("/sdk.refresh_token.php"));
        assertEquals(1, count("/sdk.oauth_login.php"));
        assertEquals("LOGIN", param(last("/sdk.submit_data.php"), "submit_type"));
    }

    @Test
    public void wechatGameAuthBeforeLoginFails() throws Exception {
        // WeChat is configured but no one is logged in.
        init(WECHAT);
        DYBUserComponent.getInstance().checkWxAuth();
        // The check fails at once, before any request, with a toast, and without waiting on a
        // thread.
        assertTrue(logged("wx auth failed"));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("/sdk.oauth_check.php"));
    }

    // ---------------------------------------------------------------------------------- helpers

    /** Starts the game with these SDK config keys and values, and inits. */
    private void init(String... config) throws Exception {
        // GameHarness.start returns the activity before the SDK has read any config.
        game = GameHarness.start();
        String server = "http://127.0.0.1:" + GameServer.start();
        // The envelopes code reads this meta-data for its server address, so it is pointed at the
        // local server too.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData
                .putString("DYB_ENVELOPES_LOCAL_TEST", server);
        // Keys and values alternate. An odd count throws ArrayIndexOutOfBoundsException on the
        // last key, and a repeated key keeps its last value.
        for (int i = 0; i < config.length; i += 2) {
            // The pairs are written into the config map the factory returns, after the shipped
            // config is read but before initSdk.
            ComponentFactory.getInstance().getSDKConfigData(game).put(config[i], config[i + 1]);
        }
        // Granting every permission first lets init go through without a system request.
        LianyunTest.grantAll();
        XuanDongSDK.initSdk(GameHarness.EVENTS);
        // The agreement dialog comes first and the permission notice after it. Each is waited for,
        // then confirmed by its button.
        LianyunTest.awaitDialog(com.dorrivan.achive.AgreementPromptDialog.class).findViewById(R.id.dyb_agreement_prompt_dlg_confirm).performClick();
        LianyunTest.awaitDialog(PermissionPromptDialog.class).findViewById(R.id.dyb_permission_prompt_dlg_confirm).performClick();
        GameHarness.await("E.initSucceed");
        // Init is done only once the first data submit has reached the server. Tests count
        // requests from there.
        GameHarness.waitFor(() -> count("/sdk.submit_data.php") > 0);
    }

    /** Inits and logs in as a new guest. */
    private void login(String... config) throws Exception {
        init(config);
        openLogin();
        // The quick-start button registers and logs in a new guest.
        click("userSwitchLoginDlg", "img_quick_start");
        GameHarness.await("E.loginSucceed");
    }

    /** Ticks the agreement and asks the game's login. */
    private void openLogin() throws Exception {
        // The login dialogs do not go on with the agreement box unticked, so every checkbox on the
        // game's window is ticked.
        for (CheckBox agreement : LianyunTest.all(game.getWindow().getDecorView(), CheckBox.class)) {
            agreement.setChecked(true);
        }
        // The throttle is cleared before each login, since init or an earlier login may have just
        // passed through it.
        unthrottle();
        XuanDongSDK.login();
    }

    /** The channel logs out, and the game logs in again. */
    private void relogin() throws Exception {
        // Logs out through the channel component, then clears the log so later log checks see only
        // this login.
        DYBUserComponent.getInstance().logout(game);
        GameHarness.await("E.logoutSucceed");
        ShadowLog.clear();
        openLogin();
    }

    /** WeChat answers the sign-in request at the app's entry activity. */
    private void wechat() throws Exception {
        // The sign-in request starts an activity; the wait ensures it is queued before the entry
        // activity answers.
        GameHarness.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        GameHarness.next(WXEntryActivity.class);
    }

    private void pay(String orderNo) throws Exception {
        // Clears the throttle and asks the bridge to pay with the PAY template filled in with this
        // order number.
        unthrottle();
        XuanDongSDK.pay(String.format(PAY, orderNo));
    }

    private List<SelectPayLayout> rows() throws Exception {
        // The pay-way rows of the chooser, waiting first for selectPayDlg to show.
        return LianyunTest.all(view("selectPayDlg"), SelectPayLayout.class);
    }

    /** Picks the pay way in the chooser; returns the pay page of the order. */
    private H5WebActivity choose(String payWay) throws Exception {
        // Each row with a matching way is clicked. With no match nothing is clicked, and the wait
        // below does not end.
        for (SelectPayLayout row : rows()) {
            if (row.getPayWay().equals(payWay)) {
                row.performClick();
            }
        }
        GameHarness.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return GameHarness.next(H5WebActivity.class);
    }

    /**
     * Looks up the server's order by the orderId extra of the page's intent; the result is null if
     * the server holds no such order.
     */
    private static GamecenterPayServer.Order order(H5WebActivity page) {
        return GamecenterPayServer.orders.get(page.getIntent().getStringExtra("orderId"));
    }

    private View floatButton() {
        // get(0) throws when no float window view is on the game's window; tests that expect none
        // check for an empty list instead.
        return LianyunTest.all(game.getWindow().getDecorView(), FloatWindowView.class).get(0)
                .findViewById(game.getResources().getIdentifier("img_float_window", "id", game.getPackageName()));
    }

    /** The address the page's web view loaded. */
    private static String url(View page) {
        // Takes the first WebView under the view and returns the last URL loaded in it.
        return shadowOf(LianyunTest.all(page, WebView.class).get(0)).getLastLoadedUrl();
    }

    /** The view of the dialog with this tag, once it shows. */
    private View view(String tag) throws Exception {
        // The fragment is added before its view exists, so both are waited for.
        GameHarness.waitFor(() -> game.getFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) game.getFragmentManager().findFragmentByTag(tag)).getView() != null);
        return ((DialogFragment) game.getFragmentManager().findFragmentByTag(tag)).getView();
    }

    private void click(String tag, String id) throws Exception {
        // The id is found by its resource name in the game's package, and the looper runs
        // afterwards so anything the click posts has happened.
        view(tag).findViewById(game.getResources().getIdentifier(id, "id", game.getPackageName())).performClick();
        idle();
    }

    private static Intent nextStarted() {
        // Runs the main looper first so a start posted by the last step is queued.
        // getNextStartedActivity removes it, unlike peekNextStartedActivity.
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static boolean logged(String prefix) {
        // Matches log messages by prefix and skips entries whose message is null.
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg != null && item.msg.startsWith(prefix));
    }

    /** DybSdkCenter lets one login, pay or exit through in 3 s; a user takes longer than a test. */
    private static void unthrottle() throws Exception {
        // Setting the static lastTime to 0 puts the next login, pay or exit far outside the 3 s
        // window.
        Field lastTime = DybSdkCenter.class.getDeclaredField("lastTime");
        lastTime.setAccessible(true);
        lastTime.set(null, 0L);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String last(String path) {
        // The last recorded request starting with the path, by plain prefix. get() throws
        // NoSuchElementException if there is none.
        return GameServer.requests.stream().filter(r -> r.startsWith(path)).reduce((a, b) -> b).get();
    }

    private static String param(String request, String key) throws Exception {
        // A recorded request is the path, one space and then the parameters, so the text after the
        // first space is parsed. With no space, indexOf returns -1 and the whole string is parsed.
        return GameServer.parse(request.substring(request.indexOf(' ') + 1)).get(key);
    }

    private static int count(String path) {
        // The path must be followed by a space or '?', so count("/sdk.oauth.php") does not also
        // count "/sdk.oauth_check.php" or other paths sharing its prefix.
        return (int) GameServer.requests.stream().filter(r -> r.startsWith(path + " ") || r.startsWith(path + "?")).count();
    }
}
