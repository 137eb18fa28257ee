/*
 * Drives the red-packet feature end to end under Robolectric. Each test logs in on the Lianyun
 * route and uploads the ROLE JSON so the red-packet check runs. It then taps the floating icon to
 * open the popup and works its pages, asserting on views, toasts, the clipboard and the requests
 * the servers recorded. The helpers build on each other: open calls enter and tap, packet switches
 * to the tab holding a tagged button, and claim and remaining rely on packet. Because id resolves
 * names against the game field, every helper needs initLianyun to have set it first.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorrivan.achive.SimulateDialog;
import com.dorrivan.achive.SimulateLgDialog;
import com.dorrivan.integrate.redpacket.RedPacketManage;
import com.dorrivan.integrate.redpacket.bean.DybInfoBean;
import com.dorrivan.integrate.redpacket.bean.EnvRecord;
import com.dorrivan.integrate.redpacket.bean.EnvelopesRoleBean;
import com.dorrivan.integrate.redpacket.view.EnvPopupWindow;
import com.dorrivan.integrate.redpacket.view.FloatWindowView;
import com.dorrivan.integrate.redpacket.view.PersonCenterView;
import com.dorrivan.integrate.redpacket.wx.DybAlipayApi;
import com.dorrivan.integrate.redpacket.wx.DybWxApi;
import com.dorrivan.integrate.util.ResourceUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tmgp.fzsgzjxws.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import standin.GameServer;
import standin.RedPacketServer;

/**
 * The red packets on the Lianyun route: logged in, the role entered the game.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {
    /**
     * The role every test uploads: s1 and r1 come back in the asserted requests (serverId=s1,
     * roleId=r1), and S1, neo and level 10 are read off the centre page.
     */
    private static final String ROLE = "{\"server_id\":\"s1\",\"server_name\":\"S1\",\"role_id\":\"r1\",\"role_name\":\"neo\","
            + "\"role_level\":\"10\",\"role_vip_level\":\"1\"}";
    /**
     * Used only for its setup and teardown, so these tests start from and leave the same Lianyun
     * route state as LianyunTest's own tests.
     */
    private final LianyunTest lianyun = new LianyunTest();
    /**
     * Assigned by initLianyun in each test, directly or through open; id() resolves resource names
     * against it.
     */
    private AppActivity game;

    @Before
    public void lianyunRoute() throws Exception {
        lianyun.lianyunRoute();
    }

    /**
     * Lianyun state is undone first, then RedPacketServer's and the statics of the three classes
     * the tests fill, such as the balance held by EnvelopesRoleBean.
     */
    @After
    public void reset() throws Exception {
        lianyun.reset();
        RedPacketServer.reset();
        GameHarness.resetStatics(EnvelopesRoleBean.class, EnvRecord.class, DybAlipayApi.class);
    }

    // ---------------------------------------------------------------------------------- jobs

    @Test
    public void theIconShowsWhenTheCheckAllowsAndATapLoadsTheConfig() throws Exception {
        game = LianyunTest.initLianyun();
        LianyunTest.login("redpk01");
        // Uploads with 2 where enter() uses 1; the check request asserted below is made either
        // way.
        XuanDongSDK.uploadUserData(2, ROLE);
        LianyunTest.awaitDialog(SimulateDialog.class).dismiss();
        // enter() uploads the role again with 1 and dismisses a second dialog before waiting for
        // the icon.
        FloatWindowView icon = enter();
        // the check carries the role and the time the role was created
        String check = GameHarness.awaitRequest("/api/redPackCheck/v2");
        // roleCreateTime must be ten digits starting with 1, e.g. 1234567890, the size of a
        // seconds-based timestamp.
        assertTrue(check, check.contains("roleId=r1") && check.contains("userId=redpk01") && check.matches(".*roleCreateTime=1\\d{9}.*"));
        // The icon is added straight to the activity's content view, not to a separate window.
        assertSame(game.findViewById(android.R.id.content), icon.getParent());
        EnvPopupWindow popup = tap(icon);
        assertTrue(popup.isShowing());
        // The person-centre view only exists once the config has arrived, so the config request is
        // checked after this wait.
        GameHarness.waitFor(() -> popup.getPersonCenterView() != null);
        assertTrue(GameHarness.awaitRequest("/api/redPacketConfig").contains("serverId=s1"));
        assertEquals("neo", text(popup.getContentView(), "tv_role_name"));
    }

    @Test
    public void theCentreShowsTabsAndCountdownsAndAClaimAddsItsMoney() throws Exception {
        View page = open("redpk02").getContentView();
        assertEquals("S1", text(page, "tv_server_name"));
        assertEquals("10级", text(page, "tv_role_level"));
        RadioGroup tabs = page.findViewById(id("rg_money_config"));
        // Three tabs come from three non-empty groups; the rule tests show that empty groups get
        // none.
        assertEquals(3, tabs.getChildCount());
        assertEquals("充值红包", ((RadioButton) tabs.getChildAt(1)).getText().toString());
        // each packet counts down its own time: 2 h and 90 s, not the first group's first 1 h
        assertEquals("仅剩0天01:59:59", remaining(page, "r1-R1"));
        assertEquals("仅剩0天00:01:29", remaining(page, "r1-T1"));
        // The L2 packet has no countdown, so its remaining-time text stays empty.
        assertEquals("", remaining(page, "r1-L2"));
        claim(page, "r1-R1", "5");
        // Money is held in hundredths of a yuan: the 5 yuan claim gives 5 × 100 = 500.
        assertEquals(500, EnvelopesRoleBean.getInstance().getEnvConfigBean().getUser_money());
        assertEquals("红包已领取", packet(page, "r1-R1").getText().toString());
        page.findViewById(id("btn_share")).performClick();
        // The share dialog is the newest window; its link carries the role id.
        assertEquals("http://d.sdkhost.example/share?roleId=r1", text(newest(), "tv_link"));
        Button copy = newest().findViewById(id("btn_click_copy"));
        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the link in the clip as a URI, not as text, and then relabels
        // itself.
        assertEquals("http://d.sdkhost.example/share?roleId=r1", clipboard.getPrimaryClip().getItemAt(0).getUri().toString());
        assertEquals("已复制", copy.getText().toString());
        // Closing the share dialog makes the rule dialog opened next the newest window.
        newest().findViewById(id("img_env_close")).performClick();
        page.findViewById(id("btn_activity_rule")).performClick();
        assertEquals("活动期间完成任务即可领取红包。", text(newest(), "tv_activity_rule"));
    }

    @Test
    public void thePersonCentreShowsTheWalletBindsWeChatAndSwitchesAccount() throws Exception {
        EnvPopupWindow popup = open("redpk03");
        View page = popup.getContentView();
        // A 0.5 yuan claim shows as 0.50元 in the wallet and as +0.5 in the details.
        claim(page, "r1-T1", "0.5");
        person(page);
        assertEquals("0.50元", text(page, "tv_user_money"));
        assertEquals("客服QQ：10000", text(page, "tv_qq"));
        page.findViewById(id("tv_wallet_details")).performClick();
        assertEquals("领取红包", text(newest(), "tv_wallet_details_title"));
        assertEquals("+0.5", text(newest(), "tv_wallet_details_money"));
        newest().findViewById(id("img_env_close")).performClick();
        assertEquals("未绑定", text(page, "tv_wx_name"));
        page.findViewById(id("btn_wx_binding")).performClick();
        // The bind dialog's confirm button here is labelled 确定; the withdrawal flow uses 绑定.
        bindWeChat(page, "确定", "redpk03");
        assertEquals(View.GONE, page.findViewById(id("btn_wx_binding")).getVisibility());
        page.findViewById(id("btn_switch_account")).performClick();
        // Confirming the switch opens the login dialog, closes the popup, removes the icon and
        // clears the logged-in flag.
        button("确定").performClick();
        assertTrue(LianyunTest.awaitDialog(SimulateLgDialog.class).isShowing());
        assertFalse(popup.isShowing());
        assertNull(RedPacketManage.getInstance().getFloatWindowView());
        assertFalse(DybInfoBean.getInstance().isLogined());
    }

    @Test
    public void withdrawalOffersAmountsWithinTheBalanceAndLowersIt() throws Exception {
        View page = open("redpk04").getContentView();
        // The balance is now 5.00, which sets which amounts the conversion dialog allows.
        claim(page, "r1-R1", "5");
        person(page);
        // an unbound account is asked to bind first
        page.findViewById(id("btn_conversion_now")).performClick();
        assertEquals("绑定微信账号才能兑换红包哦~\n每个微信只能绑定一个账号", text(newest(), "tv_env_tips_dlg_msg"));
        bindWeChat(page, "绑定", "redpk04");
        page.findViewById(id("btn_conversion_now")).performClick();
        Button convert = newest().findViewById(id("dyb_btn_conversion"));
        // 10 yuan is over the 5.00 balance, so convert stays disabled; 5 yuan equals it and is
        // allowed.
        button("10元").performClick();
        assertFalse(convert.isEnabled());
        button("5元").performClick();
        assertTrue(convert.isEnabled());
        button("1元").performClick();
        // 1 yuan is the amount sent; the request carries it as money=100.
        convert.performClick();
        // a choice made while the request is pending sends nothing and takes nothing off
        button("5元").performClick();
        assertFalse(convert.isEnabled());
        GameHarness.waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(GameHarness.awaitRequest("/api/redPackCashOut").matches(".*money=100&.*oauthType=wechat.*"));
        // 5.00 less 1.00 leaves 4.00.
        assertEquals("4.00元", text(page, "tv_user_money"));
        page.findViewById(id("tv_wallet_details")).performClick();
        List<TextView> rows = LianyunTest.all(newest(), TextView.class);
        assertTrue(rows.stream().anyMatch(view -> view.getText().toString().equals("-1.00")));
    }

    @Test
    public void activationCodesAreExchangedAfterTheConfirmAndListed() throws Exception {
        View page = open("redpk05").getContentView();
        // A 1 yuan balance: the 1 yuan code fits exactly, and exchanging it brings the balance to
        // 0.
        claim(page, "r1-L1", "1");
        person(page);
        page.findViewById(id("dyb_btn_activation_code")).performClick();
        GameHarness.awaitRequest("/api/redPacketCdk");
        // Before any exchange, the code list shows the empty message.
        GameHarness.waitFor(() -> all(newest()).contains("您还没有兑换过激活码"));
        newest().findViewById(id("dyb_btn_activation_receive_code")).performClick();
        // the 1 yuan code is within the balance, the 3 yuan one is not
        List<Button> exchange = LianyunTest.all(newest(), Button.class);
        assertTrue(exchange.get(0).isEnabled());
        assertFalse(exchange.get(1).isEnabled());
        exchange.get(0).performClick();
        // The confirm dialog names the 1 yuan cost before anything is sent.
        assertTrue(text(newest(), "tv_env_tips_dlg_msg").startsWith("兑换该激活码将消耗1元红包"));
        newest().findViewById(id("btn_env_dlg_sure")).performClick();
        GameHarness.waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // cdkId=1 is the code on the first enabled button.
        assertTrue(GameHarness.awaitRequest("/api/getCdk").contains("cdkId=1"));
        // the list is fetched again: only the 3 yuan code is left to exchange
        GameHarness.waitFor(() -> LianyunTest.all(newest(), Button.class).size() == 1);
        newest().findViewById(id("dyb_activation_btn_back")).performClick();
        String codes = all(newest());
        // After the exchange, the exchanged list shows a code with its gift name.
        assertTrue(codes, codes.contains("CDK") && codes.contains("新手礼包"));
        assertEquals(0, EnvelopesRoleBean.getInstance().getEnvConfigBean().getUser_money());
    }

    // ---------------------------------------------------------------------------------- rules

    @Test
    public void theIconStaysHiddenWhenTheCheckRefuses() throws Exception {
        // With the activity closed, the check refuses and the SDK logs that it is not open.
        RedPacketServer.activityOpen = false;
        game = LianyunTest.initLianyun();
        LianyunTest.login("redpk06");
        XuanDongSDK.uploadUserData(1, ROLE);
        LianyunTest.awaitDialog(SimulateDialog.class).dismiss();
        GameHarness.waitFor(() -> GameHarness.logs("DYB_SDK").contains("活动未开启"));
        // Drains the main looper so an icon posted late would already be attached before the null
        // check.
        idle();
        assertNull(RedPacketManage.getInstance().getFloatWindowView());
    }

    @Test
    public void groupsWithoutPacketsGetNoTabAndThePopupShownAgainTakesTheNewConfig() throws Exception {
        // All three groups empty: no tabs are built at all.
        RedPacketServer.emptyGroups.addAll(List.of("1", "2", "3"));
        EnvPopupWindow popup = open("redpk10");
        assertEquals(0, ((RadioGroup) popup.getContentView().findViewById(id("rg_money_config"))).getChildCount());
        // only the level group is empty now: each tab still shows its own group's page
        RedPacketServer.emptyGroups.removeAll(List.of("2", "3"));
        // The first person-centre view is kept so the wait can tell when show() rebuilt the popup
        // from the new config.
        PersonCenterView first = popup.getPersonCenterView();
        popup.dismiss();
        popup.show();
        GameHarness.waitFor(() -> popup.getPersonCenterView() != first);
        idle();
        View page = popup.getContentView();
        RadioGroup tabs = page.findViewById(id("rg_money_config"));
        // With the first group empty, the second tab now carries the task group's label.
        assertEquals("任务红包", ((RadioButton) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        idle();
        // The pager's third child is the one laid out (non-zero width), and it holds the T1
        // button.
        View shown = ((ViewGroup) page.findViewById(id("view_pager_money_config_rh"))).getChildAt(2);
        assertTrue(shown.getWidth() > 0 && shown.findViewWithTag("r1-T1") != null);
    }

    @Test
    public void aPacketWhoseCountdownRunsOutEnds() throws Exception {
        View page = open("redpk07").getContentView();
        // second by second, so a config that arrives late still gets its 90 s
        for (int i = 0; i < 120 && !"已结束".equals(packet(page, "r1-T1").getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("已结束", packet(page, "r1-T1").getText().toString());
        assertFalse(packet(page, "r1-T1").isEnabled());
        // the ticks re-measure the pager, which keeps its three pages
        ViewGroup pager = page.findViewById(id("view_pager_money_config_rh"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, pager.getChildCount());
        assertEquals("立刻领取", packet(page, "r1-R1").getText().toString());
        // Roughly 93 s have passed; 7200 − 93 = 7107 s is 01:58:27, so only the minutes are
        // pinned.
        assertTrue(remaining(page, "r1-R1").startsWith("仅剩0天01:58:"));
    }

    @Test
    public void aClaimedPacketStaysClaimedWhenItsCountdownRunsOut() throws Exception {
        View page = open("redpk11").getContentView();
        claim(page, "r1-T1", "0.5");
        // past the 90 s it had to be claimed in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertEquals("红包已领取", packet(page, "r1-T1").getText().toString());
    }

    @Test
    public void aWeChatReplyAfterARestartClosesTheEntry() throws Exception {
        // WeChat answers a process that was restarted meanwhile: the SDK made no WeChat api
        GameHarness.resetSingletons(DybWxApi.class);
        SendAuth.Req req = new SendAuth.Req();
        // The SDK's state marks the request as the SDK's own, so the entry activity answers it
        // rather than the game.
        req.state = DybWxApi.STATE_SDK;
        WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), "wx", false).sendReq(req);
        // With no API to hand the reply to, the entry activity still finishes.
        assertTrue(GameHarness.next(WXEntryActivity.class).isFinishing());
    }

    @Test
    public void anAlipayConfigBindsThroughAlipay() throws Exception {
        // With alipay as the oauth type, the bind label, confirm text and oauth request all switch
        // to Alipay.
        RedPacketServer.oauthType = "alipay";
        View page = open("redpk08").getContentView();
        person(page);
        assertEquals("支付宝绑定", text(page, "tv_wx_binding"));
        page.findViewById(id("btn_wx_binding")).performClick();
        button("打开").performClick();
        // The bound name is the oauth type plus the account, as with wechat_ in bindWeChat.
        GameHarness.waitFor(() -> "alipay_redpk08".equals(text(page, "tv_wx_name")));
        assertTrue(GameHarness.awaitRequest("/api/oauth").contains("oauthType=alipay"));
    }

    @Test
    public void withoutAnOauthAppIdTheUserIsAskedToConfigureIt() throws Exception {
        RedPacketServer.oauthType = "alipay";
        // An empty app id is reported by a toast as soon as the popup opens.
        RedPacketServer.oauthAppId = "";
        View page = open("redpk09").getContentView();
        assertEquals("请配置支付宝APP_ID", ShadowToast.getTextOfLatestToast());
        person(page);
        // Clears earlier toasts, so the toast asserted below can only come from the bind attempt.
        ShadowToast.reset();
        page.findViewById(id("btn_wx_binding")).performClick();
        button("打开").performClick();
        idle();
        assertEquals("请配置支付宝APP_ID", ShadowToast.getTextOfLatestToast());
        // No oauth request is sent without an app id.
        assertFalse(GameServer.requests.toString().contains("/api/oauth"));
    }

    // ---------------------------------------------------------------------------------- helpers

    /** Logged in, the role entered the game, the popup opened from the icon with its config. */
    private EnvPopupWindow open(String account) throws Exception {
        game = LianyunTest.initLianyun();
        LianyunTest.login(account);
        // enter() uploads the role and returns the icon; tap opens the popup from it.
        EnvPopupWindow popup = tap(enter());
        GameHarness.waitFor(() -> popup.getPersonCenterView() != null);
        return popup;
    }

    /** Enters the game; returns the icon once the check let it show. */
    private static FloatWindowView enter() throws Exception {
        // Type 1 upload; test one uses 2 before calling this.
        XuanDongSDK.uploadUserData(1, ROLE);
        LianyunTest.awaitDialog(SimulateDialog.class).dismiss();
        // The icon only appears after the check answers, which happens off the test thread.
        GameHarness.waitFor(() -> RedPacketManage.getInstance().getFloatWindowView() != null);
        return RedPacketManage.getInstance().getFloatWindowView();
    }

    private EnvPopupWindow tap(FloatWindowView icon) {
        View button = icon.findViewById(id("btn_img_float_window"));
        // the icon times a press by the wall clock: on a busy machine a press can last over its
        // 100 ms and count as a long press, so press again (at most three times)
        for (int i = 0; i < 3 && (icon.getPopupView() == null || !icon.getPopupView().isShowing()); i++) {
            // Both events carry time 0 at (5, 5); the icon measures the press by the wall clock,
            // not by these times.
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
            idle();
        }
        // Null if none of the three presses opened the popup; callers then fail on their next
        // step.
        return icon.getPopupView();
    }

    private void person(View page) {
        // The second radio item switches the popup to the person centre.
        page.findViewById(id("dyb_radio_item_2")).performClick();
        idle();
    }

    private void claim(View page, String packetId, String yuan) throws Exception {
        packet(page, packetId).performClick();
        // The toast must match the amount as written, so 0.5 is passed as "0.5", not "0.50".
        GameHarness.waitFor(() -> ("您成功领取了" + yuan + "元").equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Confirms the open-WeChat dialog; the stand-in WeChat answers through the app's entry activity. */
    private void bindWeChat(View page, String confirm, String account) throws Exception {
        button(confirm).performClick();
        // The app's entry activity receives the reply and finishes; the bound name appears
        // asynchronously.
        WXEntryActivity entry = GameHarness.next(WXEntryActivity.class);
        assertTrue(entry.isFinishing());
        GameHarness.waitFor(() -> ("wechat_" + account).equals(text(page, "tv_wx_name")));
    }

    /** The packet's button on its page, which its tab shows. */
    private Button packet(View page, String packetId) {
        ViewGroup pager = page.findViewById(id("view_pager_money_config_rh"));
        RadioGroup tabs = page.findViewById(id("rg_money_config"));
        // Tab i is taken to show pager child i, so the matching tab is clicked before the button
        // is returned.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewWithTag(packetId);
            if (button != null) {
                tabs.getChildAt(i).performClick();
                idle();
                // Checks that the page is laid out, i.e. actually shown by its tab.
                assertTrue(pager.getChildAt(i).getWidth() > 0);
                return (Button) button;
            }
        }
        throw new AssertionError("no packet " + packetId);
    }

    private String remaining(View page, String packetId) {
        View row = packet(page, packetId);
        // Climbs from the button to the first ancestor holding a remaining-time view, which is the
        // packet's row.
        while (row.findViewById(id("tv_remain_time_award")) == null) {
            row = (View) row.getParent();
        }
        return text(row, "tv_remain_time_award");
    }

    /** The newest window: the popup or dialog shown last. */
    private static View newest() {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // Windows are listed in the order they were added, so the last is the popup or dialog
        // shown most recently.
        return windows.get(windows.size() - 1);
    }

    /** The button with this text in the newest window. */
    private static Button button(String text) {
        for (Button button : LianyunTest.all(newest(), Button.class)) {
            if (text.equals(button.getText().toString())) {
                return button;
            }
        }
        // The error lists every text in the window to show which labels were there.
        throw new AssertionError("no button " + text + " in " + all(newest()));
    }

    private String text(View root, String id) {
        return ((TextView) root.findViewById(id(id))).getText().toString();
    }

    private static String all(View root) {
        // Joins the text of every TextView under root, one per line, for contains checks.
        StringBuilder sb = new StringBuilder();
        for (TextView view : LianyunTest.all(root, TextView.class)) {
            sb.append(view.getText()).append('\n');
        }
        return sb.toString();
    }

    private int id(String name) {
        return ResourceUtil.getId(game, name);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
