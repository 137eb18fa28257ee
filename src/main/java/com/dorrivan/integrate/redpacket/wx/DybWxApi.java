/*
 * Holds the WeChat OpenSDK handle for this SDK and runs the WeChat login. register creates the
 * IWXAPI for the configured app id and listens for WeChat's refresh broadcast to register again.
 * wxLogin sends a SendAuth request tagged with a state, and the reply comes back through
 * DybWXEntryActivity into sendCode. sendCode posts the code to the server tagged "wechat". For
 * STATE_SDK it writes the profile into the shared EnvConfigBean and refreshes the person-center
 * view, while STATE_GAME only logs. register must come before handleIntent and login, because both
 * use api.
 */
package com.dorrivan.integrate.redpacket.wx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.redpacket.RedPacketManage;
import com.dorrivan.integrate.redpacket.bean.EnvConfigBean;
import com.dorrivan.integrate.redpacket.bean.EnvelopesRoleBean;
import com.dorrivan.integrate.redpacket.common.HttpActions;
import com.dorrivan.integrate.redpacket.common.RedPaketUtils;
import com.dorrivan.integrate.util.LogUtil;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信授权相关逻辑处理
 */
public class DybWxApi {

    /**
     * These state values are sent with the request, come back with the response and pick the
     * branch in sendCode.
     */
    public static final String STATE_SDK = "dyb_wx_sdk_state";
    public static final String STATE_GAME = "dyb_wx_game_state";

    private static DybWxApi instance = null;
    /**
     * Written by register and wxLogin; sendCode does nothing while it is empty.
     */
    private String wxAppId = "";
    private IWXAPI api;
    private BroadcastReceiver refreshReceiver;

    private DybWxApi() {

    }


    public static DybWxApi getInstance() {

        if (null == instance) {

            instance = new DybWxApi();
        }

        return instance;
    }

    /**
     * 注册微信
     */
    public void register(Activity activity) {

        // Read from the SDK params under "wxAppId"; an empty value returns before api is created.
        wxAppId = SDKDYB.getInstance().getSDKParams().getValue("wxAppId");

        LogUtil.d("微信AppId=" + wxAppId);

        if (TextUtils.isEmpty(wxAppId)) {

            LogUtil.e("wxAppId is empty");
            return;
        }

        LogUtil.i("注册微信APPID");

        // The third argument turns on the OpenSDK's signature check.
        api = WXAPIFactory.createWXAPI(activity, wxAppId, true);
        api.registerApp(wxAppId);

        //微信刷新时重新将该app注册到微信
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");

        // One receiver serves every register call: it reads the latest api and app id.
        if (refreshReceiver != null) {
            return;
        }
        // The receiver reads api and wxAppId when the broadcast arrives, so it uses the values
        // from the latest register call.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(wxAppId);
            }
        };
        // The receiver is registered on the application, so it keeps no activity alive.
        activity.getApplicationContext().registerReceiver(refreshReceiver, filter);

    }

    /**
     * 处理回调
     *
     * @param intent
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {

        api.handleIntent(intent, handler);
    }

    /**
     * 微信登录
     */
    public void login() {

        // The no-argument login uses STATE_SDK, so a successful reply updates the SDK's own
        // profile view.
        wxLogin(STATE_SDK);
    }

    /**
     * 登录
     *
     * @param state
     */
    public void login(String state) {

        wxLogin(state);
    }

    private void wxLogin(String state) {

        // The app id is read again on every login; an empty value stops here with a toast before
        // any request is sent.
        wxAppId = SDKDYB.getInstance().getSDKParams().getValue("wxAppId");

        LogUtil.d("wxLogin,state=" + state);

        if (TextUtils.isEmpty(wxAppId)) {

            LogUtil.e("wxAppId is empty");
            RedPaketUtils.toast(SDKDYB.getInstance().getContext(), "请配置微信APP_ID");
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for the user-info scope rather than silent login.
        req.scope = "snsapi_userinfo";
        req.state = state;
        api.sendReq(req);
    }


    public void sendCode(final String code, final String state) {

        // A code arriving before any app id was set is dropped after a log.
        if (TextUtils.isEmpty(wxAppId)) {

            LogUtil.e("wxAppId is empty");
            return;
        }

        LogUtil.i("微信code=" + code);

        HttpActions.wxAuth(code, "wechat", new HttpActions.UserActionListener() {
            @Override
            public void onSuccess(String msg) {

                LogUtil.i("微信授权成功");
                Gson gson = new Gson();
                DybWxUserInfo wxUserInfo = gson.fromJson(msg, DybWxUserInfo.class);

                // The state picks what happens with the parsed profile; a state matching neither
                // constant is parsed and then ignored.
                if (TextUtils.equals(STATE_SDK, state)) {

                    LogUtil.i("SDK授权");
                    refreshData(wxUserInfo);

                    // Posted through runOnUiThread so the view is changed on the main thread.
                    SDKDYB.getInstance().getContext().runOnUiThread(() -> RedPacketManage.getInstance()
                            .getFloatWindowView().getPopupView().getPersonCenterView().showWxInfo());
                } else if (TextUtils.equals(STATE_GAME, state)) {

                    LogUtil.i("游戏授权");
                }
            }

            @Override
            public void onFailed(String err) {
                String failedMsg = "微信授权失败：" + err;
                RedPaketUtils.toast(SDKDYB.getInstance().getContext(), failedMsg);
                LogUtil.e(failedMsg);
            }
        });
    }

    /**
     * Stores avatar and nickname in the shared config and sets the bind flag to STATUS_BINDED.
     */
    private void refreshData(DybWxUserInfo wxUserInfo) {

        EnvelopesRoleBean.getInstance().getEnvConfigBean().setHead_image(wxUserInfo.getHeadImgUrl());
        EnvelopesRoleBean.getInstance().getEnvConfigBean().setNick_name(wxUserInfo.getNickname());
        EnvelopesRoleBean.getInstance().getEnvConfigBean().setIs_wechat_bind(EnvConfigBean.STATUS_BINDED);
    }
}
