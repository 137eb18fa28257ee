/*
 * Runs Alipay account authorization for the envelopes feature and binds the result to the player
 * profile. login reads the Alipay app id from the envelopes config, builds an auth URL and starts
 * OpenAuthTask. On OK the callback forwards the returned auth_code to the server via
 * EnvelopesAction.wxAuth with type alipay. On server success the returned profile fills head
 * image, nickname and bind flag in the shared config bean, and the person center view is
 * refreshed; failures are logged, and server failures are also toasted.
 */
package com.dorrivan.gamecenter.sdk.oauth.alipay;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.sdk.app.OpenAuthTask;
import com.dorrivan.gamecenter.sdk.action.EnvelopesAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.envelopes.EnvManager;
import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.oauth.wx.DybWxUserInfo;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

import java.util.HashMap;
import java.util.Map;

public class DybAlipayApi {

    private static DybAlipayApi instance;

    private DybAlipayApi() {
    }

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static DybAlipayApi getInstance() {
        if (instance == null) {
            instance = new DybAlipayApi();
        }
        return instance;
    }


    public void login() {
        String alipayAppId = EnvelopesRoleBean.getInstance().getEnvConfigBean().getOauthConfig().getAppId();
        // Without an app id no request is made; the message goes through toastDebug and the log.
        if (TextUtils.isEmpty(alipayAppId)) {
            LogUtil.e("alipayAppId is empty");
            SdkUtil.toastDebug(DybSdkMatrix.getActivity(), ResourceUtil.getString("dyb_error_input_alipay_app_id"));
            return;
        }

        Map<String, String> bizParams = new HashMap<>();
        // The app id is formatted into the auth URL; scope auth_user and state init are sent as
        // given.
        bizParams.put("url", String.format("https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=%s&scope=auth_user&state=init", alipayAppId));
        // The host app's package name is used as the scheme passed to execute.
        String scheme = DybSdkMatrix.getActivity().getPackageName();
        OpenAuthTask task = new OpenAuthTask(DybSdkMatrix.getActivity());
        task.execute(scheme, OpenAuthTask.BizType.AccountAuth, bizParams, openAuthCallback, true);
    }

    private final OpenAuthTask.Callback openAuthCallback = new OpenAuthTask.Callback() {
        @Override
        public void onResult(int code, String memo, Bundle result) {
            if (code == OpenAuthTask.OK) {
                LogUtil.i(String.format("业务成功，结果码: %s\n结果信息: %s\n结果数据: %s", code, memo, bundleToString(result)));
                // Only the OK branch sends the code; other result codes are just logged.
                sendCode(result.getString("auth_code"));
            } else {
                LogUtil.e(String.format("业务失败，结果码: %s\n结果信息: %s\n结果数据: %s", code, memo, bundleToString(result)));
            }
        }
    };

    /**
     * Renders each key as key=>value on its own line for logging, with auth_code masked as *** so
     * the code never reaches the log; a null bundle prints null.
     */
    private String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // 授权码不写入日志
            sb.append(key).append("=>").append("auth_code".equals(key) ? "***" : bundle.get(key)).append("\n");
        }
        return sb.toString();
    }


    private void sendCode(String code) {
        EnvelopesAction.wxAuth(code, "alipay", new UserActionListener() {
            @Override
            public void onSuccess(Object user) {
                LogUtil.i("支付宝授权成功");
                // The server response reuses the WeChat user info type for the Alipay profile.
                DybWxUserInfo wxUserInfo = (DybWxUserInfo) user;
                refreshData(wxUserInfo);
                EnvManager.getInstance().getFloatWindowView().getMainFragment().getPersonCenterView().showWxInfo();
            }

            @Override
            public void onFailed(Object obj) {
                String failedMsg = "支付宝授权失败：" + obj;
                SdkUtil.toast(DybSdkMatrix.getActivity(), failedMsg);
                LogUtil.e(failedMsg);
            }
        });
    }

    private void refreshData(DybWxUserInfo wxUserInfo) {
        EnvelopesRoleBean.getInstance().getEnvConfigBean().setHead_image(wxUserInfo.getHeadImgUrl());
        EnvelopesRoleBean.getInstance().getEnvConfigBean().setNick_name(wxUserInfo.getNickname());
        // The bind flag is set to 1 through the field named for WeChat binding.
        EnvelopesRoleBean.getInstance().getEnvConfigBean().setIs_wechat_bind(1);
    }
}
