/*
 * Receives the outcome of the QQ login that DybQqApi.login starts and that
 * DybQqApi.onActivityResult passes back through Tencent.onActivityResultData. On success it stores
 * the token, expiry and openid with DybQqApi.saveTokens, then signs in on the server with
 * UserAction.qqOauthLogin. Errors are logged and toasted, and a cancel is only logged.
 */
package com.dorrivan.gamecenter.sdk.oauth.qq;

import com.dorrivan.gamecenter.sdk.action.UserAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.bean.UserInfo;
import com.dorrivan.gamecenter.sdk.manager.SdkManager;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.utils.DataUtil;
import com.dorrivan.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class BaseUiListener implements IUiListener {

    @Override
    public void onWarning(int i) {

    }

    @Override
    public void onComplete(Object o) {
        JSONObject jsonObject = (JSONObject) o;
        LogUtil.i("登录成功：" + jsonObject.toString());
        String accessToken = jsonObject.optString("access_token");
        // optString gives an empty string for a missing key instead of throwing, and saveTokens
        // stores whatever it gets.
        String expires = jsonObject.optString("expires_in");
        String openId = jsonObject.optString("openid");

        // 保存数据
        DybQqApi.getInstance().saveTokens(accessToken, expires, openId);

        // The tokens are saved before the server call, so they stay stored even if the server
        // login fails, and the next register loads them again.
        requestLogin(accessToken, openId);
    }

    /**
     * 请求登录
     */
    private void requestLogin(String accessToken, String openId) {
        UserAction.qqOauthLogin(accessToken, openId, new UserActionListener() {
            @Override
            public void onSuccess(Object data) {
                // The data is cast to UserInfo, so qqOauthLogin has to deliver that type on
                // success.
                DataUtil.saveRegisterNum(DybSdkMatrix.getActivity());
                UserInfo userInfo = (UserInfo) data;
                // 登录后的动作处理
                SdkManager.onUserLoginSuccess(DybSdkMatrix.getActivity(), userInfo);
                // 清除所有fragment
                FragmentManagerDlgUtils.dismissAll(DybSdkMatrix.getActivity().getFragmentManager());
            }

            @Override
            public void onFailed(Object data) {
                LogUtil.e("QQ登录失败:" + data);
                // The failure data is cast to String for the toast.
                SdkUtil.toast(DybSdkMatrix.getActivity(), (String) data);
            }
        });
    }

    @Override
    public void onError(UiError uiError) {
        LogUtil.e("登录失败：" + uiError.toString());
        SdkUtil.toast(DybSdkMatrix.getActivity(), uiError.toString());
    }

    @Override
    public void onCancel() {
        LogUtil.i("操作取消");
    }
}
