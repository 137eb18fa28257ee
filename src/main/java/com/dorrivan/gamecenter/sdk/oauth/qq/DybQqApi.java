/*
 * Holds one shared QQ session. register builds the Tencent object from the configured app id,
 * restores the token, expiry and openid saved in private preferences, and creates the listener
 * that login uses. register has to run first: login and saveTokens only log an error while their
 * state is unset, and onActivityResult drops results. The host activity must pass its results to
 * onActivityResult so the listener receives them, and the listener calls saveTokens to keep the
 * new session. logout signs out of QQ and clears the stored account's name.
 */
package com.dorrivan.gamecenter.sdk.oauth.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.bean.UserInfo;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.dorrivan.gamecenter.sdk.utils.UserAccountUtil;
import com.tencent.tauth.Tencent;

import org.json.JSONException;

/**
 * QQ登录
 */

public class DybQqApi {
    private static final String FILE_NAME = "QqLogin";
    private static final String KEY_ACCESS_TOKEN = "accessToken";
    private static final String KEY_EXPIRES = "expiresIn";
    private static final String KEY_OPEN_ID = "openId";

    /**
     * Set only in register, after the oauth and app id checks pass, and null until then.
     */
    private SharedPreferences preferences;

    private Tencent mTencent;

    private static DybQqApi instance;

    private DybQqApi() {
    }

    /**
     * Synchronized, so concurrent first calls build only one instance.
     */
    public static synchronized DybQqApi getInstance() {
        if (instance == null) {
            instance = new DybQqApi();
        }
        return instance;
    }

    /**
     * 注册QQ
     */
    public void register(Context context) {
        boolean openOauth = DybCommonInfo.getCommonInfo().isOauthLogin();
        // With third-party login turned off nothing is created, so later calls to login and
        // saveTokens log an error and return.
        if (!openOauth) {
            LogUtil.i("关闭第三方登录");
            return;
        }

        String QQ_APP_ID = DybCommonInfo.getCommonInfo().getQqAppId();

        if (TextUtils.isEmpty(QQ_APP_ID)) {
            String msg = "QQ AppId 未配置";
            SdkUtil.toastDebug(DybSdkMatrix.getActivity(), msg);
            LogUtil.i(msg);
            return;
        }
        LogUtil.i("开启第三方登录");

        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String accessToken = preferences.getString(KEY_ACCESS_TOKEN, "");
        String expiresIn = preferences.getString(KEY_EXPIRES, "");
        String openId = preferences.getString(KEY_OPEN_ID, "");

        // The third argument is a FileProvider authority built from the package name, for example
        // com.example.game.fileprovider.
        mTencent = Tencent.createInstance(QQ_APP_ID, context.getApplicationContext(),
                String.format("%s.fileprovider", context.getPackageName()));
        // The token is restored only when both the token and the expiry are non-empty, because
        // setAccessToken takes them together. The openid is restored on its own.
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn)) {
            mTencent.setAccessToken(accessToken, expiresIn);
        }
        if (!TextUtils.isEmpty(openId)) {
            mTencent.setOpenId(openId);
        }

        baseUiListener = new BaseUiListener();
    }

    /**
     * Created at the end of register and reused for every login and every routed activity result.
     */
    private BaseUiListener baseUiListener;

    public void login(Activity activity) {
        if (mTencent == null) {
            LogUtil.e("tencent object is null");
            return;
        }
        // "all" is the permission scope requested from QQ.
        mTencent.login(activity, "all", baseUiListener);
    }

    public void saveTokens(String tokens, String expiresIn, String openId) {
        if (preferences == null) {
            LogUtil.e("preferences is null");
            return;
        }
        // All three values go into one editor and are committed with apply, which updates memory
        // at once and writes to disk in the background.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_ACCESS_TOKEN, tokens);
        editor.putString(KEY_EXPIRES, expiresIn);
        editor.putString(KEY_OPEN_ID, openId);
        // 更新数据
        editor.apply();
    }

    /**
     * 退出
     */
    public void logout(Context context) {
        if (mTencent != null) {
            mTencent.logout(context);
            // Runs only if register created the Tencent object. The QQ values saved in preferences
            // are not touched.
            UserInfo userInfo = UserAccountUtil.getLoginAccount();
            userInfo.setName("");
            // A JSONException while storing the account is printed and swallowed, so logout still
            // finishes.
            try {
                UserAccountUtil.setLoginAccount(userInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no listener, because register never ran or returned early, the result is dropped.
        if (baseUiListener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, baseUiListener);
        }
    }
}
