package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;

import com.belmedex.hywl.HuoyanSDK;
import com.games.hywl.gamecenter.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class HuoyanPagesTest {
    /**
     * A key-down for the back key, handed straight to a page's onKeyDown to play a back press.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    /**
     * Takes the oldest intent the application queued with startActivity and removes it from the
     * queue; returns null when nothing is queued, which the card-pay test asserts.
     */
    private static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Logging in first is what puts token=tok1 into the pay URL; a package under WeChat's name is
     * registered with the shadow package manager before the pay starts.
     */
    @Test
    public void payPageHandsWeixinToTheAppAndChecksTheOrder() throws Exception {
        GameHarness.startAndInit();
        GameHarness.login("{\"open_id\":\"u1\",\"token\":\"tok1\"}");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        XuanDongSDK.pay("{\"cp_orderno\":\"cp42\",\"money\":\"6\"}");
        HuoyanSDK page = GameHarness.next(HuoyanSDK.class);
        String url = GameHarness.loadedUrl(page);
        assertTrue(url, url.contains("/view/belmedex/pay.php#") && url.contains("cp_orderno=cp42") && url.contains("token=tok1"));

        GameHarness.answer(page, "belmedex://pay?data=weixin%3A%2F%2Fwxpay%2Fbiz%3Fid%3D9&paytype=weixin&orderno=o9");
        assertEquals("weixin://wxpay/biz?id=9", nextIntent().getDataString());
        url = GameHarness.loadedUrl(page);
        assertTrue(url, url.contains("/view/belmedex/orderresult.php#") && url.contains("cp_orderno=cp42"));

        // the order is paid, so the check reports it
        GameServer.paidOrders.add("o9");
        // The checkorder answer carries no order number, yet the request must hold order_no=o9,
        // the orderno the pay answer gave; o9 is in GameServer.paidOrders, so the reply logged is
        // the success one.
        GameHarness.answer(page, "belmedex://checkorder");
        assertTrue(GameHarness.awaitRequest("/checkorder").contains("order_no=o9"));
        // waitFor keeps idling the main looper until the reply's log line shows up under the
        // hywlapk tag; only after that is the page expected to be finishing.
        GameHarness.waitFor(() -> GameHarness.logs("hywlapk").contains("checkorder back : 0, success"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void payPageLoadsOtherPayUrlsAndAlipayLinksGoToTheApp() throws Exception {
        GameHarness.startAndInit();
        XuanDongSDK.pay("{\"cp_orderno\":\"cp43\"}");
        HuoyanSDK page = GameHarness.next(HuoyanSDK.class);
        GameHarness.answer(page, "belmedex://pay?data=http%3A%2F%2Fpay.example%2Fh5&paytype=card&orderno=o10");
        assertEquals("http://pay.example/h5", GameHarness.loadedUrl(page));
        assertNull(nextIntent());

        // answer returns true here: the alipays link is taken by the client and handed on as an
        // intent's data instead of being loaded.
        assertTrue(GameHarness.answer(page, "alipays://platformapi/startapp?x=1"));
        assertEquals("alipays://platformapi/startapp?x=1", nextIntent().getDataString());

        // back on the pay page reports the order and closes
        GameServer.requests.clear();
        // Requests were cleared just before, so the checkorder awaited below can only come from
        // this back press, and it must carry o10 from the earlier pay answer.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertTrue(GameHarness.awaitRequest("/checkorder").contains("order_no=o10"));
        assertTrue(page.isFinishing());
        // an order nobody paid is not reported as paid
        GameHarness.waitFor(() -> GameHarness.logs("hywlapk").contains("checkorder back : 1, order not paid"));
    }

    @Test
    public void shareGoesThroughWeChatWithTheServerTexts() throws Exception {
        GameHarness.startAndInit();
        XuanDongSDK.share();
        GameHarness.next(HuoyanSDK.class);
        // The share title Game 2001 comes from GameServer's settings; it is checked in the hywlapk
        // log lines.
        assertTrue(GameHarness.logs("hywlapk").contains("\"title\":\"Game 2001\""));
        // the WeChat stand-in answers through the app's callback activity
        GameHarness.next(WXEntryActivity.class);
        assertTrue(GameHarness.await("E.shareSucceed").contains("share success"));
    }

    @Test
    public void aFailedShareIsReported() throws Exception {
        GameHarness.startAndInit();
        XuanDongSDK.share();
        GameHarness.next(HuoyanSDK.class);
        // Drops the intent the share queued, so the callback activity is built below from a
        // hand-made answer instead of from that intent.
        nextIntent();
        // A response of type 2 with error code -2 must reach the game as shareFailed.
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra(WXAPIFactory.EXTRA_RESP_TYPE, 2).putExtra(WXAPIFactory.EXTRA_RESP_ERRCODE, -2);
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        assertTrue(GameHarness.await("E.shareFailed").contains("share fail"));
    }

    @Test
    public void bindPhonePageWithTheLoggedInUser() throws Exception {
        GameHarness.startAndInit();
        // The nickname given at login must reach the bind page's URL as username, and open_id as
        // open_id.
        GameHarness.login("{\"open_id\":\"u5\",\"token\":\"tok5\",\"nickname\":\"neo\"}");
        XuanDongSDK.userMobileBind();
        HuoyanSDK page = GameHarness.next(HuoyanSDK.class);
        String url = GameHarness.loadedUrl(page);
        assertTrue(url, url.contains("/view/belmedex/bindphone.php#") && url.contains("open_id=u5") && url.contains("username=neo"));
        GameHarness.answer(page, "belmedex://bindphone?ok");
        assertTrue(GameHarness.await("E.bindSucceed").contains("bindphone success"));
    }

    @Test
    public void logoutAndExitFromTheBindPhonePage() throws Exception {
        GameHarness.startAndInit();
        GameHarness.login("{\"open_id\":\"u6\"}");
        XuanDongSDK.userMobileBind();
        HuoyanSDK page = GameHarness.next(HuoyanSDK.class);
        // exit?bindphone only closes the page; the logout?bindphone answer below also sends the
        // game logoutSucceed.
        GameHarness.answer(page, "belmedex://exit?bindphone");
        assertTrue(page.isFinishing());

        XuanDongSDK.userMobileBind();
        page = GameHarness.next(HuoyanSDK.class);
        GameHarness.answer(page, "belmedex://logout?bindphone");
        assertTrue(GameHarness.await("E.logoutSucceed").contains("logout success"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void realVerifyPage() throws Exception {
        GameHarness.startAndInit();
        // No login is needed before the real-name page opens.
        XuanDongSDK.realVerify();
        HuoyanSDK page = GameHarness.next(HuoyanSDK.class);
        assertTrue(GameHarness.loadedUrl(page).contains("/view/belmedex/realverify.php#"));
        GameHarness.answer(page, "belmedex://realverify?done");
        assertTrue(GameHarness.await("E.realSucceed").contains("realverify success"));
    }

    @Test
    public void unknownPageUrlsAreLeftToTheWebView() throws Exception {
        GameHarness.startAndInit();
        XuanDongSDK.realVerify();
        // An http URL is not one of the page's belmedex answers, so shouldOverrideUrlLoading
        // returns false and the WebView loads it itself.
        assertFalse(GameHarness.answer(GameHarness.next(HuoyanSDK.class), "http://d.sdkhost.example/help"));
    }
}
