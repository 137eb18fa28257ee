package org.cocos2dx.javascript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command's example (README): the launcher in Robolectric with the stand-ins, and the
 * game script's first calls. The log shows every script the engine stand-in was asked to evaluate
 * (tag Cocos2dxJS).
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void run() throws Exception {
        GameHarness.start();
        XuanDongSDK.initSdk(GameHarness.EVENTS);
        GameHarness.await("E.initSucceed");
        XuanDongSDK.login();
        System.out.println("scripts evaluated: " + GameHarness.scripts());
    }
}
