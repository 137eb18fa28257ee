/*
 * Runs WeChat authorization for the SDK. register creates the WeChat API object for the configured
 * app id. wxLogin sends an auth request tagged with a state, and the entry activity brings back
 * the code and that state to sendCode. Login codes go to UserAction.wxOauthLogin to sign in. Other
 * codes go to EnvelopesAction.wxAuth, whose result updates the red-packet profile and the person
 * center or reaches the game's listener, depending on the state. register must run before
 * handleIntent or any login, because api and wxAppId are set only there.
 */
package com.dorrivan.gamecenter.sdk.oauth.wx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.dorrivan.gamecenter.sdk.action.EnvelopesAction;
import com.dorrivan.gamecenter.sdk.action.UserAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.bean.UserInfo;
import com.dorrivan.gamecenter.sdk.envelopes.EnvManager;
import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.dorrivan.gamecenter.sdk.listener.DybListenerManager;
import com.dorrivan.gamecenter.sdk.manager.SdkManager;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.utils.DataUtil;
import com.dorrivan.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录
 */

public class DybWxApi {

    /**
     * Set only by register, together with wxAppId. wxLogin and sendCode treat an empty wxAppId as
     * a sign that register never completed.
     */
    private IWXAPI api;
    private String wxAppId;

    private static DybWxApi instance;

    private DybWxApi() {
    }

    public static DybWxApi getInstance() {
        if (instance == null) {
            instance = new DybWxApi();
        }
        return instance;
    }

    /**
     * 注册微信
     */
    public void register(Activity activity) {
        wxAppId = DybCommonInfo.getCommonInfo().getWxAppId();
        if (TextUtils.isEmpty(wxAppId)) {
            LogUtil.e("wxAppId is empty");
            return;
        }
        // The true argument turns on the WeChat SDK's signature check.
        api = WXAPIFactory.createWXAPI(activity, wxAppId, true);
        api.registerApp(wxAppId);
        // The receiver registers the app id again each time this WeChat refresh broadcast arrives.
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(wxAppId);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * The state goes out with the auth request and comes back in the response. sendCode routes on
     * it: STATE_LOGIN signs in to an account, and STATE_SDK and STATE_GAME bind WeChat through
     * wxAuth. STATE_SDK differs from the red packets' bind state, so that the app's one WeChat entry
     * can tell the two layers' replies apart.
     */
    public static final String STATE_SDK = "dyb_wx_gc_sdk_state";
    public static final String STATE_LOGIN = "dyb_wx_login_state";
    public static final String STATE_GAME = "dyb_wx_game_state";

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        api.handleIntent(intent, handler);
    }

    /**
     * Without an explicit state, the request is an SDK-level bind tagged STATE_SDK.
     */
    public void login() {
        wxLogin(STATE_SDK);
    }

    public void login(String state) {
        wxLogin(state);
    }

    private void wxLogin(String state) {
        // An empty wxAppId means register did not finish and api may be unset, so a debug toast
        // reports the missing id and no request is sent.
        if (TextUtils.isEmpty(wxAppId)) {
            LogUtil.e("wxAppId is empty");
            SdkUtil.toastDebug(DybSdkMatrix.getActivity(), ResourceUtil.getString("dyb_error_input_wx_app_id"));
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks for the user's profile info, not only basic auth.
        req.scope = "snsapi_userinfo";
        req.state = state;
        api.sendReq(req);
    }

    public void sendCode(String code, final String state) {

        // This is the same guard as in wxLogin. With no app id the code is dropped with no
        // callback, so a game waiting under STATE_GAME gets neither success nor failure.
        if (TextUtils.isEmpty(wxAppId)) {
            LogUtil.e("wxAppId is empty");
            return;
        }
        LogUtil.i("微信code=" + code);
        // STATE_LOGIN goes to account sign-in and stops here. Every other state, including unknown
        // ones, goes to wxAuth.
        if (TextUtils.equals(state, STATE_LOGIN)) {
            LogUtil.i("微信登录");
            // 微信登录
            oauthLogin(code);
            return;
        }

        EnvelopesAction.wxAuth(code, "wechat", new UserActionListener() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.i("微信授权成功");
                // 授权查询成功
                DybWxUserInfo wxUserInfo = (DybWxUserInfo) data;

                // An unknown state is still authorized on the server but matches no case, so
                // nothing changes locally.
                switch (state) {
                    case STATE_SDK:
                        LogUtil.i("SDK授权");
                        refreshData(wxUserInfo);
                        // refreshData updates the shared EnvelopesRoleBean config before the
                        // person center view is asked to show the WeChat info.
                        EnvManager.getInstance().getFloatWindowView().getMainFragment().getPersonCenterView().showWxInfo();
                        break;
                    case STATE_GAME:
                        LogUtil.i("游戏授权");
                        // The game gets the DybWxUserInfo through the listener registered in
                        // DybListenerManager.
                        DybListenerManager.getInstance().getWxAuthListener().onSuccess(wxUserInfo);
                        break;
                }
            }

            @Override
            public void onFailed(Object data) {
                String msg = "微信授权失败：" + data;
                SdkUtil.toast(DybSdkMatrix.getActivity(), msg);
                LogUtil.e(msg);

                // Only the game flow reports failure to a listener. The SDK state and any other
                // state only toast and log.
                if (TextUtils.equals(STATE_GAME, state)) {
                    DybListenerManager.getInstance().getWxAuthListener().onFailed(msg);
                }
            }
        });

    }

    private void oauthLogin(String code) {
        // On success this follows the same path as the QQ login in BaseUiListener: it saves the
        // register count, runs SdkManager.onUserLoginSuccess and dismisses all fragments.
        UserAction.wxOauthLogin(code, new UserActionListener() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.i("微信登录成功");

                DataUtil.saveRegisterNum(DybSdkMatrix.getActivity());

                UserInfo userInfo = (UserInfo) data;
                // 登录后的动作处理
                SdkManager.onUserLoginSuccess(DybSdkMatrix.getActivity(), userInfo);
                // 清除所有fragment
                FragmentManagerDlgUtils.dismissAll(DybSdkMatrix.getActivity().getFragmentManager());
            }

            @Override
            public void onFailed(Object data) {
                LogUtil.e("微信登录失败:" + data);
                // The failure data is cast to String for the toast.
                SdkUtil.toast(DybSdkMatrix.getActivity(), (String) data);
            }
        });
    }

    /**
     * Copies the head image URL and nickname into the shared EnvelopesRoleBean config and sets
     * is_wechat_bind to 1.
     */
    private void refreshData(DybWxUserInfo wxUserInfo) {
        EnvelopesRoleBean.getInstance().getEnvConfigBean().setHead_image(wxUserInfo.getHeadImgUrl());
        EnvelopesRoleBean.getInstance().getEnvConfigBean().setNick_name(wxUserInfo.getNickname());
        EnvelopesRoleBean.getInstance().getEnvConfigBean().setIs_wechat_bind(1);
    }

}
