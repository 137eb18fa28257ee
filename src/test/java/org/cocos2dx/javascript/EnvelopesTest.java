package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Button;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.EnvelopesServer;

/**
 * The gamecenter envelopes on the official channel: logged in, the config turning envelopes on, the
 * role entered the game.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvelopesTest {
    private static final String ROLE = "{\"server_id\":\"s1\",\"server_name\":\"S1\",\"role_id\":\"r1\",\"role_name\":\"neo\","
            + "\"role_level\":\"10\",\"role_vip_level\":\"3\"}";
    private final OfficialChannelTest official = new OfficialChannelTest();
    private AppActivity game;

    @Before
    public void envelopesOn() throws Exception {
        official.officialChannel();
        ComponentFactory.getInstance().getSDKConfigData(RuntimeEnvironment.getApplication()).put("DYB_ENVELOPES_FLOAT_WINDOW", "true");
        ComponentFactory.getInstance().getSDKConfigData(RuntimeEnvironment.getApplication()).put("DYB_WX_APP_ID", "wx0game");
    }

    @After
    public void reset() throws Exception {
        official.reset();
        EnvelopesServer.reset();
        for (Class<?> type : new Class<?>[]{ComponentFactory.class, EnvManager.class, EnvelopesRoleBean.class, EnvRecord.class,
                DybWxApi.class, DybAlipayApi.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    // ---------------------------------------------------------------------------------- jobs

    @Test
    public void theIconShowsOnEnteringTheGameSnapsToAnEdgeAndATapLoadsTheConfig() throws Exception {
        EnvFloatWindowView icon = enter("s1");
        View image = icon.findViewById(id("img_float_window"));
        DisplayMetrics screen = game.getResources().getDisplayMetrics();
        // dragged for a while to the right half: it follows, then snaps to the right edge
        touch(image, MotionEvent.ACTION_DOWN, 10, 10);
        touch(image, MotionEvent.ACTION_MOVE, screen.widthPixels - 40, 150);
        Thread.sleep(150);
        touch(image, MotionEvent.ACTION_UP, screen.widthPixels - 40, 150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup.MarginLayoutParams place = (ViewGroup.MarginLayoutParams) icon.getLayoutParams();
        assertEquals(screen.widthPixels - image.getWidth(), place.leftMargin);
        assertEquals(140, place.topMargin);
        assertEquals(null, icon.getMainFragment());
        EnvelopesMainFragment dialog = tap(icon);
        String config = GameHarness.awaitRequest("/sdk.red_packet_v2.php");
        assertTrue(config, config.contains("server_id=s1") && config.contains("role_id=r1") && config.contains("role_level=10"));
        assertEquals("neo", text(dialog.getView(), "tv_role_name"));
    }

    // ---------------------------------------------------------------------------------- helpers

    /** Logged in, the role enters the game on this server; returns the envelope icon. */
    private EnvFloatWindowView enter(String server) throws Exception {
        official.login();
        game = official.game;
        XuanDongSDK.uploadUserData(1, ROLE.replace("\"s1\"", "\"" + server + "\""));
        until(() -> EnvManager.getInstance().getFloatWindowView() != null);
        return EnvManager.getInstance().getFloatWindowView();
    }

    /** Taps the icon; returns the two-tab dialog once its config is in. */
    private EnvelopesMainFragment tap(EnvFloatWindowView icon) throws Exception {
        View image = icon.findViewById(id("img_float_window"));
        touch(image, MotionEvent.ACTION_DOWN, 5, 5);
        touch(image, MotionEvent.ACTION_UP, 5, 5);
        idle();
        EnvelopesMainFragment dialog = icon.getMainFragment();
        until(() -> dialog.getPersonCenterView() != null);
        return dialog;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The newest window: the popup or dialog shown last. */
    private static View newest() {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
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
        return ResourceUtil.getId(name);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void until(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("the condition never held");
    }
}
