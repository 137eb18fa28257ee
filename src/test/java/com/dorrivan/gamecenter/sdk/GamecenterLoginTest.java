package com.dorrivan.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorrivan.gamecenter.sdk.bean.DybInitParams;
import com.dorrivan.gamecenter.sdk.listener.DybInitListener;
import com.dorrivan.gamecenter.sdk.listener.DybSdkLoginListener;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.newdlg.SignInDlg;
import com.dorrivan.gamecenter.sdk.newdlg.UserSwitchLoginDlg;
import com.dorrivan.gamecenter.sdk.utils.FragmentManagerDlgUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.GameServer;
import standin.GamecenterServer;

/**
 * DybSdkMatrix init, then logins through the SDK's own dialogs against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class GamecenterLoginTest {
    private Activity activity;
    private final List<String> logins = new ArrayList<>();
    private int seen;

    private void init() throws Exception {
        int port = GameServer.start();
        PackageInfo info = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.tencent.tmgp.fzsgzjxws");
        info.applicationInfo.metaData.putString("DYB_ENVELOPES_LOCAL_TEST", "http://127.0.0.1:" + port);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DybInitParams params = new DybInitParams();
        params.setAppId("3001");
        params.setAppKey("key3001");
        params.setChannel("gw");
        params.setSubchannel("0");
        final String[] result = {null};
        DybSdkMatrix.init(activity, params, new DybInitListener() {
            public void onSuccess() {
                result[0] = "ok";
            }

            public void onFailed(String msg) {
                result[0] = msg;
            }
        });
        waitFor(() -> result[0] != null);
        assertEquals("ok", result[0]);
        waitFor(() -> GameServer.requests.toString().contains("submit_type=ACTIVATE"));
    }

    private void login() {
        DybSdkMatrix.executeLogin(activity, new DybSdkLoginListener() {
            public void onSuccess(long uid, String tokens, boolean isRegister) {
                logins.add(uid + (isRegister ? " reg" : " login"));
            }

            public void onFailed(String msg) {
                logins.add("failed " + msg);
            }
        });
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out; toast: " + ShadowToast.getTextOfLatestToast());
    }

    private View view(String tag, String id) throws Exception {
        waitFor(() -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dlg = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return dlg.getView().findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private void type(String tag, String id, String text) throws Exception {
        ((TextView) view(tag, id)).setText(text);
    }

    private void click(String tag, String id) throws Exception {
        view(tag, id).performClick();
    }

    /** Waits for the next login the game is told of. */
    private void awaitLogin(String kind) throws Exception {
        waitFor(() -> logins.size() > seen);
        seen++;
        assertTrue(logins.toString(), logins.get(seen - 1).endsWith(kind));
    }

    @Test
    public void guestPhoneAndNameRegistrationsLogIn() throws Exception {
        init();
        login();
        click("userSwitchLoginDlg", "img_quick_start");
        awaitLogin(" reg");
        waitFor(() -> GameServer.requests.toString().contains("submit_type=REG"));

        FragmentManagerDlgUtils.showDialog(activity.getFragmentManager(), new UserSwitchLoginDlg(), "userSwitchLoginDlg");
        click("userSwitchLoginDlg", "img_phone_register");
        type("userInputPhoneDlg", "et_phone", "1234");
        click("userInputPhoneDlg", "btn_sure");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type("userInputPhoneDlg", "et_phone", "13800000001");
        click("userInputPhoneDlg", "btn_sure");
        view("verifyCodeDlg", "et_verify");// the code is sent once this dialog opens
        type("verifyCodeDlg", "et_verify", GamecenterServer.sms.get("13800000001"));
        type("verifyCodeDlg", "et_pwd", "secret1");
        click("verifyCodeDlg", "btn_sure");
        awaitLogin(" reg");

        FragmentManagerDlgUtils.showDialog(activity.getFragmentManager(), new UserSwitchLoginDlg(), "userSwitchLoginDlg");
        click("userSwitchLoginDlg", "img_phone_register");
        click("userInputPhoneDlg", "btn_user_register");
        type("userRegisterDlg", "et_user_name", "player_one");
        type("userRegisterDlg", "et_pwd", "secret2");
        type("userRegisterDlg", "et_pwd_confirm", "secret3");
        click("userRegisterDlg", "btn_register");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type("userRegisterDlg", "et_pwd_confirm", "secret2");
        click("userRegisterDlg", "btn_register");
        awaitLogin(" reg");

        FragmentManagerDlgUtils.showDialog(activity.getFragmentManager(), new UserSwitchLoginDlg(), "userSwitchLoginDlg");
        click("userSwitchLoginDlg", "img_user_register");
        type("userLoginDlg", "et_user_name", "player_one");
        type("userLoginDlg", "et_pwd", "secret9");
        click("userLoginDlg", "btn_sure");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type("userLoginDlg", "et_pwd", "secret2");
        click("userLoginDlg", "btn_sure");
        awaitLogin(" login");
        assertNull(activity.getFragmentManager().findFragmentByTag("userLoginDlg"));
        assertFalse(logins.toString().contains("failed"));

        // the saved account signs in once when the countdown ends, then is offered phone binding
        SignInDlg signIn = new SignInDlg();
        Bundle args = new Bundle();
        args.putString("name", "player_one");
        args.putString("pwd", "secret2");
        signIn.setArguments(args);
        FragmentManagerDlgUtils.showDialog(activity.getFragmentManager(), signIn, "signInDlg");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        click("userBindTipDlg", "btn_play");
        awaitLogin(" login");
    }
}
