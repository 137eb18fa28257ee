/*
 * Runs an Alipay account authorization through the OpenAuthTask SDK and turns the returned auth
 * code into user profile data. login reads the app id from the shared env config, builds the auth
 * URL and starts the task with openAuthCallback. On OK the callback takes auth_code from the
 * bundle and passes it to sendCode, which posts it through HttpActions.wxAuth tagged "alipay". A
 * successful reply is parsed with Gson, written into the shared EnvConfigBean by refreshData, and
 * the person-center view is redrawn on the UI thread. SDK failures are only logged; server
 * failures are also shown as a toast.
 */
package com.dorrivan.integrate.redpacket.wx;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.sdk.app.OpenAuthTask;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.redpacket.RedPacketManage;
import com.dorrivan.integrate.redpacket.bean.EnvConfigBean;
import com.dorrivan.integrate.redpacket.bean.EnvelopesRoleBean;
import com.dorrivan.integrate.redpacket.common.HttpActions;
import com.dorrivan.integrate.redpacket.common.RedPaketUtils;
import com.dorrivan.integrate.util.LogUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝授权相关逻辑处理
 */
public class DybAlipayApi {

    /**
     * Created on the first getInstance call and shared after that.
     */
    private static DybAlipayApi instance = null;

    private DybAlipayApi() {
    }

    public static DybAlipayApi getInstance() {

        if (instance == null) {

            instance = new DybAlipayApi();
        }

        return instance;
    }

    public void login() {

        // The app id comes from the OAuth config inside the EnvConfigBean held by the
        // EnvelopesRoleBean singleton.
        String alipayAppId = EnvelopesRoleBean.getInstance().getEnvConfigBean().getOauthConfig().getAppId();

        // Without an app id the auth URL cannot be built, so login stops after a log and a toast
        // and no SDK task is started.
        if (TextUtils.isEmpty(alipayAppId)) {

            LogUtil.e("alipayAppId is empty");
            RedPaketUtils.toast(SDKDYB.getInstance().getContext(), "请配置支付宝APP_ID");
            return;
        }

        Map<String, String> bizParams = new HashMap<>();

        // Only the app id is filled in through %s; every other query parameter is fixed.
        String auth_url = String.format("https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=%s&scope=auth_user&state=init",alipayAppId);

        bizParams.put("url", auth_url);

        // The package name serves as the scheme argument of execute.
        String scheme = SDKDYB.getInstance().getContext().getPackageName();

        OpenAuthTask task = new OpenAuthTask(SDKDYB.getInstance().getContext());
        // execute returns nothing useful here; the outcome arrives later in openAuthCallback.
        task.execute(
                scheme, OpenAuthTask.BizType.AccountAuth,
                bizParams, openAuthCallback, true);
    }

    /**
     * Any result code other than OpenAuthTask.OK takes the failure branch, which logs and does
     * nothing else.
     */
    private final OpenAuthTask.Callback openAuthCallback = new OpenAuthTask.Callback() {
        @Override
        public void onResult(int resultCode, String memo, Bundle bundle) {
            // 解析 resultCode

            if (resultCode == OpenAuthTask.OK){
                // 成功, 表示业务处理成功
                LogUtil.i(String.format("业务成功，结果码: %s\n结果信息: %s\n结果数据: %s", resultCode,memo,
                        bundleToString(bundle)));

                // 授权成功后，将 auth_code 交给服务端换取用户信息
                String auth_code = bundle.getString("auth_code");
                // auth_code is read only on the OK branch and is handed on unchecked.
                sendCode(auth_code);
            }else {

                LogUtil.e(String.format("业务失败，结果码: %s\n结果信息: %s\n结果数据: %s", resultCode,memo,
                        bundleToString(bundle)));
            }
        }
    };

    /**
     * bundle 转字符串展示
     * @param bundle
     * @return
     */
    private String bundleToString(Bundle bundle) {
        // A null bundle becomes the text "null", so the log lines in the callback can always be
        // built.
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // Each entry is written on its own line as key=>value.
            sb.append(key).append("=>").append(bundle.get(key)).append("\n");
        }
        return sb.toString();
    }

    private void sendCode(String code) {

        // The same server call as the WeChat flow is used; the "alipay" tag tells the server which
        // platform issued the code.
        HttpActions.wxAuth(code, "alipay", new HttpActions.UserActionListener() {
            @Override
            public void onSuccess(String msg) {

                LogUtil.i("支付宝授权成功");
                Gson gson = new Gson();
                // The reply is parsed into the same DybWxUserInfo type used for WeChat.
                DybWxUserInfo wxUserInfo = gson.fromJson(msg, DybWxUserInfo.class);

                refreshData(wxUserInfo);

                // The view change is posted through runOnUiThread so it runs on the main thread,
                // whatever thread delivers onSuccess.
                SDKDYB.getInstance().getContext().runOnUiThread(() -> RedPacketManage.getInstance()
                        .getFloatWindowView().getPopupView().getPersonCenterView().showWxInfo());
            }

            @Override
            public void onFailed(String err) {
                String failedMsg = "支付宝授权失败：" + err;
                RedPaketUtils.toast(SDKDYB.getInstance().getContext(), failedMsg);
                LogUtil.e(failedMsg);
            }
        });
    }

    /**
     * Stores avatar and nickname and sets the bind flag to STATUS_BINDED; the same is_wechat_bind
     * flag is used for an Alipay bind.
     */
    private void refreshData(DybWxUserInfo wxUserInfo) {

        EnvelopesRoleBean.getInstance().getEnvConfigBean().setHead_image(wxUserInfo.getHeadImgUrl());
        EnvelopesRoleBean.getInstance().getEnvConfigBean().setNick_name(wxUserInfo.getNickname());
        EnvelopesRoleBean.getInstance().getEnvConfigBean().setIs_wechat_bind(EnvConfigBean.STATUS_BINDED);
    }
}
