/*
 * Tests the envelopes feature of the gamecenter SDK on the official channel, reached from
 * XuanDongSDK. OfficialChannelTest supplies the channel setup, login and reset, and the config
 * turns the envelopes icon on. EnvelopesServer and GameServer answer the SDK's requests, and
 * several tests change their state or add routes. The tests drive the icon, the two-tab dialog,
 * claims, the person centre with binding and withdrawal, share and rules through real touches,
 * clicks and windows. They then wait on toasts, requests or view text, because the work finishes
 * on other threads.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorrivan.gamecenter.sdk.envelopes.EnvManager;
import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.dorrivan.gamecenter.sdk.envelopes.record.EnvRecord;
import com.dorrivan.gamecenter.sdk.envelopes.view.EnvFloatWindowView;
import com.dorrivan.gamecenter.sdk.envelopes.view.EnvelopesMainFragment;
import com.dorrivan.gamecenter.sdk.oauth.alipay.DybAlipayApi;
import com.dorrivan.gamecenter.sdk.oauth.wx.DybWxApi;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.integrate.ComponentFactory;
import com.tencent.tmgp.fzsgzjxws.wxapi.WXEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.EnvelopesServer;
import standin.GameServer;

/**
 * The gamecenter envelopes on the official channel: logged in, the config turning envelopes on, the
 * role entered the game.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvelopesTest {
    /**
     * The role that enters the game. Its server, role id, name and level show up again in the
     * config request and on the dialog's pages.
     */
    private static final String ROLE = "{\"server_id\":\"s1\",\"server_name\":\"S1\",\"role_id\":\"r1\",\"role_name\":\"neo\","
            + "\"role_level\":\"10\",\"role_vip_level\":\"3\"}";
    /**
     * Reused for its channel setup, login and reset; enter() takes its activity after login.
     */
    private final OfficialChannelTest official = new OfficialChannelTest();
    private AppActivity game;

    @Before
    public void envelopesOn() throws Exception {
        official.officialChannel();
        // Both keys are put into the same config object that officialChannel filled, so the SDK
        // reads them during the test.
        ComponentFactory.getInstance().getSDKConfigData(RuntimeEnvironment.getApplication()).put("DYB_ENVELOPES_FLOAT_WINDOW", "true");
        ComponentFactory.getInstance().getSDKConfigData(RuntimeEnvironment.getApplication()).put("DYB_WX_APP_ID", "wx0game");
    }

    @After
    public void reset() throws Exception {
        // Also resets the statics of the envelope, record and binding classes, so a singleton from
        // one test does not carry over to the next.
        official.reset();
        EnvelopesServer.reset();
        GameHarness.resetStatics(ComponentFactory.class, EnvManager.class, EnvelopesRoleBean.class, EnvRecord.class,
                DybWxApi.class, DybAlipayApi.class);
    }

    // ---------------------------------------------------------------------------------- jobs

    @Test
    public void theIconShowsOnEnteringTheGameSnapsToAnEdgeAndATapLoadsTheConfig() throws Exception {
        EnvFloatWindowView icon = enter();
        View image = icon.findViewById(id("img_float_window"));
        DisplayMetrics screen = game.getResources().getDisplayMetrics();
        // dragged for a while to the right half: it follows, then snaps to the right edge
        touch(image, MotionEvent.ACTION_DOWN, 10, 10);
        // The drag ends with the icon in the right half of the screen.
        touch(image, MotionEvent.ACTION_MOVE, screen.widthPixels - 40, 150);
        // Holding for 150 ms, more than the icon's 100 ms press limit, makes this a drag rather
        // than a tap.
        Thread.sleep(150);
        touch(image, MotionEvent.ACTION_UP, screen.widthPixels - 40, 150);
        // One second of looper time lets the snap to the edge finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup.MarginLayoutParams place = (ViewGroup.MarginLayoutParams) icon.getLayoutParams();
        assertEquals(screen.widthPixels - image.getWidth(), place.leftMargin);
        // The top follows the finger minus where it grabbed the icon: a grab at y 10 moved to y
        // 150 gives a margin of 140.
        assertEquals(140, place.topMargin);
        // The drag must not have opened the dialog.
        assertNull(icon.getMainFragment());
        EnvelopesMainFragment dialog = tap(icon);
        String config = GameHarness.awaitRequest("/sdk.red_packet_v2.php");
        // The config request carries the role's server id, role id and level.
        assertTrue(config, config.contains("server_id=s1") && config.contains("role_id=r1") && config.contains("role_level=10"));
        assertEquals("neo", text(dialog.getView(), "tv_role_name"));
    }

    @Test
    public void theCentreShowsTheRoleAndCountdownAndAClaimAddsItsMoney() throws Exception {
        View page = open();
        assertEquals("S1", text(page, "tv_server_name"));
        assertEquals("等级：10", text(page, "tv_role_level"));
        // The total and the countdown come from EnvelopesServer's config.
        assertEquals("6.5元", text(page, "tv_all_bonus"));
        assertEquals("仅剩3天1:59:59", text(page, "tv_remain_time"));
        RadioGroup tabs = page.findViewById(id("rg_money_config"));
        assertEquals("充值红包", ((RadioButton) tabs.getChildAt(1)).getText().toString());
        claim(page, "lv10", "1.00");
        // Money is kept in hundredths: claiming 1.00 adds 100.
        assertEquals(100, EnvelopesRoleBean.getInstance().getEnvConfigBean().getUserMoney());
        // A claimed packet is shown as claimed and disabled; packets not yet claimed stay
        // claimable.
        assertEquals("已领取", packet(page, "lv10").getText().toString());
        assertFalse(packet(page, "lv10").isEnabled());
        assertEquals("立即领取", packet(page, "lv1").getText().toString());
        // the recharge tab: not reached yet
        tabs.getChildAt(1).performClick();
        idle();
        // On the second tab, a packet whose goal is not reached is disabled.
        assertEquals("未达成", packet(page, "pay6").getText().toString());
        assertFalse(packet(page, "pay6").isEnabled());
    }

    @Test
    public void thePersonCentreShowsTheWalletBindsAlipayAndSwitchesAccount() throws Exception {
        EnvelopesServer.oauthType = "alipay";
        View page = open();
        person(page);
        page.findViewById(id("tv_wallet_details")).performClick();
        // With no records yet, the wallet details show only a toast.
        assertEquals("暂无记录", ShadowToast.getTextOfLatestToast());
        tabs(page, "dyb_radio_item_1");
        claim(page, "lv1", "0.50");
        person(page);
        // After claiming 0.50, the person centre shows 0.5.
        assertEquals("0.5元", text(page, "tv_user_money"));
        assertEquals("客服QQ：800000000", text(page, "tv_qq"));
        page.findViewById(id("tv_wallet_details")).performClick();
        assertEquals("领取红包 +0.50", text(newest(), "tv_wallet_details_title") + " " + text(newest(), "tv_wallet_details_money"));
        newest().findViewById(id("img_env_close")).performClick();
        // With oauthType alipay, the binding label names that service.
        assertEquals("绑定支付宝", text(page, "tv_wx_binding"));
        page.findViewById(id("btn_wx_binding")).performClick();
        // The confirm button in the popup starts the binding.
        button("打开").performClick();
        GameHarness.waitFor(() -> text(page, "tv_wx_name").startsWith("支付宝用户"));
        // Once bound, the bind button is hidden.
        assertEquals(View.GONE, page.findViewById(id("btn_wx_binding")).getVisibility());
        assertTrue(GameHarness.awaitRequest("/sdk.oauth.php").contains("oauth_type=alipay"));
        page.findViewById(id("btn_switch_account")).performClick();
        View tips = newest();
        button("确定").performClick();
        // Confirming the switch logs out in the game, and the tips, the icon and the dialog are
        // all removed.
        GameHarness.await("E.logoutSucceed");
        assertFalse(tips.isAttachedToWindow());
        assertNull(EnvManager.getInstance().getFloatWindowView());
        assertFalse(page.isAttachedToWindow());
    }

    @Test
    public void weChatBindsThroughTheAppsEntryActivity() throws Exception {
        View page = open();
        person(page);
        assertEquals("绑定微信", text(page, "tv_wx_binding"));
        page.findViewById(id("btn_wx_binding")).performClick();
        button("打开").performClick();
        // With EnvelopesServer's default oauth type, binding goes through the app's
        // WXEntryActivity, which finishes itself after passing on the result.
        WXEntryActivity entry = GameHarness.next(WXEntryActivity.class);
        assertTrue(entry.isFinishing());
        GameHarness.waitFor(() -> text(page, "tv_wx_name").startsWith("微信用户"));
        assertTrue(GameHarness.awaitRequest("/sdk.oauth.php").contains("oauth_type=wechat"));
    }

    @Test
    public void aWithdrawalWithinTheBalanceLowersItAndIsRecorded() throws Exception {
        EnvelopesServer.oauthType = "alipay";
        View page = open();
        // Two claims give a balance of 1.50 (150).
        claim(page, "lv10", "1.00");
        claim(page, "lv1", "0.50");
        person(page);
        // unbound: asked to bind first
        page.findViewById(id("btn_conversion_now")).performClick();
        // Converting while unbound asks the user to bind first, and the popup's button binds
        // directly.
        assertEquals("兑换前请先绑定支付宝", text(newest(), "tv_env_tips_dlg_msg"));
        button("去绑定").performClick();
        GameHarness.waitFor(() -> text(page, "tv_wx_name").startsWith("支付宝用户"));
        page.findViewById(id("btn_conversion_now")).performClick();
        Button convert = newest().findViewById(id("dyb_btn_conversion"));
        button("5元").performClick();
        // The 5 option is above the 1.50 balance, so convert is disabled. The 1 option fits and
        // enables it.
        assertFalse(convert.isEnabled());
        button("1元").performClick();
        assertTrue(convert.isEnabled());
        convert.performClick();
        GameHarness.waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // The cash-out request sends 100 hundredths with the bound oauth type.
        assertTrue(GameHarness.awaitRequest("/sdk.red_packet_cash_out.php").matches(".*money=100&oauth_type=alipay.*"));
        // The balance drops from 1.50 to 0.5, and the wallet details list a -1.00 row.
        assertEquals("0.5元", text(page, "tv_user_money"));
        page.findViewById(id("tv_wallet_details")).performClick();
        List<TextView> rows = LianyunTest.all(newest(), TextView.class);
        assertTrue(rows.stream().anyMatch(row -> row.getText().toString().equals("-1.00")));
    }

    @Test
    public void shareCopiesTheLinkAndTheRulesShow() throws Exception {
        View page = open();
        page.findViewById(id("btn_share")).performClick();
        View share = newest();
        assertTrue(text(share, "tv_link").startsWith("http://www.gamecenter.example/share?app_id=3001&uname="));
        // The QR code image arrives later, so the test waits for the drawable.
        GameHarness.waitFor(() -> ((ImageView) share.findViewById(id("img_qr_code"))).getDrawable() != null);
        Button copy = share.findViewById(id("btn_click_copy"));
        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link is copied to the clipboard as a URI. The button then shows that it was copied
        // and becomes disabled.
        assertEquals(text(share, "tv_link"), clipboard.getPrimaryClip().getItemAt(0).getUri().toString());
        assertEquals("已复制", copy.getText().toString());
        assertFalse(copy.isEnabled());
        share.findViewById(id("img_env_close")).performClick();
        page.findViewById(id("btn_activity_rule")).performClick();
        assertTrue(text(newest(), "tv_activity_rule").startsWith("1. 角色达到指定等级"));
    }

    // ---------------------------------------------------------------------------------- rules

    @Test
    public void theIconShowsAgainOnTheGamesNewScreen() throws Exception {
        enter();
        // the game's screen was made anew, and the role enters the game there
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Showing the icon on a newly built activity must attach it there exactly once.
        EnvManager.getInstance().showFloatWindow(screen);
        assertEquals(1, LianyunTest.all(screen.getWindow().getDecorView(), EnvFloatWindowView.class).size());
    }

    @Test
    public void theDialogClosedBeforeItsConfigCameShowsNoError() throws Exception {
        EnvFloatWindowView icon = enter();
        CountDownLatch answer = new CountDownLatch(1);
        // Holds the config answer until the latch is released (at most 20 s), so the dialog can be
        // cancelled while the request is still pending.
        GameServer.Route pending = (path, p) -> {
            if (path.endsWith("/sdk.red_packet_v2.php")) {
                answer.await(20, TimeUnit.SECONDS);
            }
            return null;
        };
        GameServer.ROUTES.add(0, pending);
        try {
            // performClick opens the dialog directly, skipping the touch timing.
            icon.findViewById(id("img_float_window")).performClick();
            // Runs the fragment transaction now, so getMainFragment is set.
            game.getFragmentManager().executePendingTransactions();
            EnvelopesMainFragment dialog = icon.getMainFragment();
            GameHarness.awaitRequest("/sdk.red_packet_v2.php");
            dialog.getDialog().cancel();
            idle();
            answer.countDown();
            // Waits until the late config has been stored, then checks that closing the dialog
            // early left no error toast.
            GameHarness.waitFor(() -> EnvelopesRoleBean.getInstance().getEnvConfigBean() != null);
            // no pages are built for it, and no error shows
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            // The latch is released and the route removed even if an assertion fails, so the
            // server thread is freed and later tests see the normal routes.
            answer.countDown();
            GameServer.ROUTES.remove(pending);
        }
    }

    @Test
    public void aPacketTheServerNoLongerGivesIsRefusedAndStaysClaimable() throws Exception {
        View page = open();
        // the activity closed after the config came
        EnvelopesServer.secondsLeft = 0;
        packet(page, "lv10").performClick();
        GameHarness.waitFor(() -> "红包活动已关闭".equals(ShadowToast.getTextOfLatestToast()));
        // A refused claim leaves the button enabled and adds nothing to the balance.
        assertTrue(packet(page, "lv10").isEnabled());
        assertEquals(0, EnvelopesRoleBean.getInstance().getEnvConfigBean().getUserMoney());
    }

    @Test
    public void aRefusalCarryingAnEmptyDataListLeavesThePacketClaimable() throws Exception {
        View page = open();
        // A refusal with status 0 and an empty data array.
        GameServer.Route refusal = (path, p) -> path.endsWith("/sdk.red_packet_receive_v2.php")
                ? new JSONObject().put("status", 0).put("info", "RED_PACKET_CONFIG_CLOSE").put("data", new JSONArray()) : null;
        GameServer.ROUTES.add(0, refusal);
        try {
            packet(page, "lv10").performClick();
            // The button is disabled while the claim is pending and enabled again after the
            // refusal.
            assertFalse(packet(page, "lv10").isEnabled());
            GameHarness.waitFor(() -> packet(page, "lv10").isEnabled());
        } finally {
            GameServer.ROUTES.remove(refusal);
        }
        assertEquals(0, EnvelopesRoleBean.getInstance().getEnvConfigBean().getUserMoney());
    }

    @Test
    public void whenTheCountdownEndsEveryPacketIsFinished() throws Exception {
        EnvelopesServer.secondsLeft = 5;
        View page = open();
        claim(page, "lv1", "0.50");
        // Six seconds of looper time passes the 5-second countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("已结束", text(page, "tv_remain_time"));
        // the ticks re-measured the pager, which keeps its two pages
        assertEquals(2, ((ViewGroup) page.findViewById(id("view_pager_money_config"))).getChildCount());
        for (String packet : new String[]{"lv1", "lv10", "lv30"}) {
            // Every packet, including the one already claimed, shows as ended and is disabled.
            assertEquals("已结束", packet(page, packet).getText().toString());
            assertFalse(packet(page, packet).isEnabled());
        }
    }

    // ---------------------------------------------------------------------------------- helpers

    /** Entered the game, the dialog opened from the icon; returns its view. */
    private View open() throws Exception {
        // The view of the dialog returned by tap, after entering the game.
        return tap(enter()).getView();
    }

    private void claim(View page, String packetId, String yuan) throws Exception {
        packet(page, packetId).performClick();
        // Waits for the success toast with this exact amount, such as "0.50".
        GameHarness.waitFor(() -> ("您成功领取了" + yuan + "元").equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The packet's button on the page shown. */
    private Button packet(View page, String packetId) {
        ViewGroup pager = page.findViewById(id("view_pager_money_config"));
        for (int i = 0; i < pager.getChildCount(); i++) {
            View shown = pager.getChildAt(i);
            // Only the page in view is laid out with a width, so a page of width 0 is skipped.
            // Packets are found by their id used as the view tag.
            if (shown.getWidth() > 0 && shown.findViewWithTag(packetId) != null) {
                return shown.findViewWithTag(packetId);
            }
        }
        throw new AssertionError("no packet " + packetId + " shown");
    }

    private void person(View page) {
        // The second radio item opens the person centre; the first is the packet list.
        tabs(page, "dyb_radio_item_2");
    }

    private void tabs(View page, String tab) {
        page.findViewById(id(tab)).performClick();
        // Idling lets the tab switch finish before any view is read.
        idle();
    }

    /** Logged in, the role enters the game; returns the envelope icon. */
    private EnvFloatWindowView enter() throws Exception {
        official.login();
        game = official.game;
        // Type 1 is the report that shows the icon, and the icon appears asynchronously.
        XuanDongSDK.uploadUserData(1, ROLE);
        GameHarness.waitFor(() -> EnvManager.getInstance().getFloatWindowView() != null);
        return EnvManager.getInstance().getFloatWindowView();
    }

    /** Taps the icon; returns the two-tab dialog once its config is in. */
    private EnvelopesMainFragment tap(EnvFloatWindowView icon) throws Exception {
        View image = icon.findViewById(id("img_float_window"));
        // the icon times a press by the wall clock: on a busy machine a press can last over its
        // 100 ms and count as a drag, so press again (at most three times)
        for (int i = 0; i < 3 && icon.getMainFragment() == null; i++) {
            touch(image, MotionEvent.ACTION_DOWN, 5, 5);
            touch(image, MotionEvent.ACTION_UP, 5, 5);
            idle();
        }
        EnvelopesMainFragment dialog = icon.getMainFragment();
        // The dialog is ready only once its person centre view exists, which means the config has
        // been loaded.
        GameHarness.waitFor(() -> dialog.getPersonCenterView() != null);
        return dialog;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, and meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The newest window: the popup or dialog shown last. */
    private static View newest() {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // Windows are listed in the order they were added, so the last one is the popup or dialog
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
        throw new AssertionError("no button " + text);
    }

    private String text(View root, String id) {
        return ((TextView) root.findViewById(id(id))).getText().toString();
    }

    private int id(String name) {
        // Resolves through the gamecenter SDK's own ResourceUtil, by name alone.
        return ResourceUtil.getId(name);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
