package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.KeyEvent;

import com.belmedex.hywl.HuoyanSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void initSdkRunsTheOpenConfRoundTripThenReportsInit() throws Exception {
        // a display with a 96 px cutout at the top
        shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayCutout(
                new DisplayCutout(Insets.of(0, 96, 0, 0), null, new Rect(400, 0, 680, 96), null, null));
        GameHarness.start();
        XuanDongSDK.initSdk(GameHarness.EVENTS);
        GameHarness.await("E.initSucceed");
        // the notch height went out first, then the open-conf request
        assertEquals("jsb.__CALLGAME(E.notch, '96')", GameHarness.scripts().get(0));
        assertTrue(GameServer.requests.toString().contains("/microClientApp/getClientOpenConf"));
        // The open-conf request carries game_id=2001.
        assertTrue(GameServer.requests.toString().contains("game_id=2001"));
        assertTrue(XuanDongSDK.isInitSdk());
        int requests = GameServer.requests.size();
        // The events string with the success name replaced, so the second reply can be told apart
        // from the first.
        XuanDongSDK.initSdk(GameHarness.EVENTS.replace("E.initSucceed", "E.again"));
        GameHarness.await("E.again");
        // A second init answers without sending any request: the open-conf round trip runs once.
        assertEquals(requests, GameServer.requests.size());
    }

    @Test
    public void initGoesOnWhenTheOpenConfLacksAKey() throws Exception {
        // a fresh process's default, which a reply without is_ourlogin leaves as it is
        com.belmedex.config.ConstFlag.isOurLogin = true;
        // Null makes the reply leave out is_ourlogin; the finally block puts back "1" for the
        // tests that follow.
        GameServer.ourLogin = null;
        try {
            GameHarness.startAndInit();
        } finally {
            GameServer.ourLogin = "1";
        }
        assertTrue(GameServer.requests.toString().contains("/microClientApp/getClientOpenConf"));
    }

    @Test
    public void loginThroughTheHuoyanPage() throws Exception {
        GameHarness.startAndInit();
        XuanDongSDK.login();
        HuoyanSDK page = GameHarness.next(HuoyanSDK.class);
        // The login page is loaded from a URL holding app_id=1001.
        assertTrue(GameHarness.loadedUrl(page).contains("/view/belmedex/login.php#"));
        assertTrue(GameHarness.loadedUrl(page).contains("app_id=1001"));
        // the login page swallows keys
        assertFalse(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // answer() returns true when the page handled the belmedex URL.
        assertTrue(GameHarness.answer(page, "belmedex://login?{\"open_id\":\"u1\",\"token\":\"t1\",\"nickname\":\"neo\"}"));
        String data = GameHarness.await("E.loginSucceed");
        assertTrue(data, data.contains("\"open_id\":\"u1\""));
        // The page finishes itself once login succeeds.
        assertTrue(page.isFinishing());
    }

    @Test
    public void loginAnswerWithoutJsonFails() throws Exception {
        GameHarness.startAndInit();
        XuanDongSDK.login();
        HuoyanSDK page = GameHarness.next(HuoyanSDK.class);
        // A query without JSON fails with "empty argsjson".
        GameHarness.answer(page, "belmedex://login?cancelled");
        assertTrue(GameHarness.await("E.loginFailed").contains("empty argsjson"));
    }

    @Test
    public void switchAccountAfterLoginLogsOut() throws Exception {
        GameHarness.startAndInit();
        XuanDongSDK.login();
        GameHarness.answer(GameHarness.next(HuoyanSDK.class), "belmedex://login?{\"open_id\":\"u2\"}");
        GameHarness.await("E.loginSucceed");
        // Logout opens a page, reports success and finishes the page.
        XuanDongSDK.logout();
        HuoyanSDK page = GameHarness.next(HuoyanSDK.class);
        assertTrue(GameHarness.await("E.logoutSucceed").contains("logout success"));
        assertTrue(page.isFinishing());
        // after the logout a login answer without arguments is a failed login
        XuanDongSDK.login();
        // With no '?' at all, the failure reads "empty args" rather than "empty argsjson".
        GameHarness.answer(GameHarness.next(HuoyanSDK.class), "belmedex://login");
        assertTrue(GameHarness.await("E.loginFailed").contains("empty args"));
    }

    @Test
    public void exitRunsTheReturnFlowThroughTheLogoutListener() throws Exception {
        GameHarness.startAndInit();
        XuanDongSDK.login();
        GameHarness.answer(GameHarness.next(HuoyanSDK.class), "belmedex://login?{\"open_id\":\"u3\"}");
        GameHarness.await("E.loginSucceed");
        // Exit takes the same logout route, ending in E.logoutSucceed.
        XuanDongSDK.exit();
        GameHarness.next(HuoyanSDK.class);
        assertTrue(GameHarness.await("E.logoutSucceed").contains("logout success"));
    }

    @Test
    public void keysReachThePages() throws Exception {
        AppActivity game = GameHarness.startAndInit();
        // the application class and the launcher's lifecycle reach the SDK
        String sdk = GameHarness.logs("hywlapk");
        assertTrue(sdk, sdk.contains("marketlog createapplication..") && sdk.contains("marketlog create..")
                && sdk.contains("marketlog resume.."));
        // Back in the game: the first press asks for a second, which exits
        HuoyanSDK.firstClickBackTime = 0;
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再点一次退出程序", ShadowToast.getTextOfLatestToast());
        // The second Back exits the process with status 0.
        assertEquals(0, LianyunTest.exitStatus(() -> game.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
        // other keys are left to the system
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        XuanDongSDK.realVerify();
        HuoyanSDK page = GameHarness.next(HuoyanSDK.class);
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        // Menu on the page is passed to the page's script as a javascript: URL.
        assertEquals("javascript:Core.menu()", GameHarness.loadedUrl(page));
        // Back on this page finishes it, unlike on the login page.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }
}
