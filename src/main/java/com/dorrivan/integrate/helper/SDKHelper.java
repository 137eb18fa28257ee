/*
 * Static bridge from the channel adapters to the game. Most methods forward to the matching
 * callback that DYBSDK holds, after checking it is non-null, so a game that registered no callback
 * is skipped silently. Login happens in two steps: loginSuccess stores the result and starts the
 * anti-addiction check, and LoginSuccess later publishes that stored result to DybInfoBean, the
 * plugins and the game. Pay success and role data also feed plugins, ad reporting, role records
 * and the red-packet float window.
 */
package com.dorrivan.integrate.helper;

import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.auth.UserAuthManage;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.bean.WxUserInfo;
import com.dorrivan.integrate.plugin.PluginPayParams;
import com.dorrivan.integrate.redpacket.RedPacketManage;
import com.dorrivan.integrate.redpacket.bean.DybInfoBean;
import com.dorrivan.integrate.redpacket.rolerecord.RoleRecord;
import com.dorrivan.integrate.util.ConstantUtil;
import com.dorrivan.integrate.util.LogUtil;
import com.dorrivan.integrate.util.SubmitUtil;

/**
 * Hands channel results to the game's callbacks that DYBSDK keeps. A login is kept until the
 * anti-addiction check lets the user in (LoginSuccess).
 */
public class SDKHelper {
    /**
     * Shared between the two login steps; a newer loginSuccess overwrites it. LoginSuccess reads
     * its user id when plugins are set, so LoginSuccess must run after loginSuccess.
     */
    private static LoginResult mLoginResult;

    public static void initSuccess() {
        if (DYBSDK.initCallBack != null) {
            DYBSDK.initCallBack.initSuccess();
        }
    }

    public static void initFail() {
        if (DYBSDK.initCallBack != null) {
            DYBSDK.initCallBack.initFail();
        }
    }

    /**
     * Keeps the result and starts the anti-addiction check; userType is the channel's, "" when it
     * gives none.
     */
    public static void loginSuccess(LoginResult result, String userType) {
        mLoginResult = result;
        // result must be non-null here, because its user id is read before the check starts.
        UserAuthManage.auth(SDKDYB.getInstance().getContext(), result.getUserId(), userType);
    }

    /**
     * Updates DybInfoBean first, then the plugins, then the game's callback, all with the result
     * kept by loginSuccess.
     */
    public static void LoginSuccess() {
        DybInfoBean.getInstance().setResult(mLoginResult);
        DybInfoBean.getInstance().setLogined(true);
        if (DYBSDK.pluginManager != null) {
            DYBSDK.pluginManager.onLoginSuccess(mLoginResult.getUserId());
            // onRegister follows onLoginSuccess, and only when UserManager flags this login as a
            // new registration.
            if (UserManager.getInstance().isRegister()) {
                DYBSDK.pluginManager.onRegister();
            }
        }
        if (DYBSDK.loginCallBack != null) {
            DYBSDK.loginCallBack.loginSuccess(mLoginResult);
        }
    }

    public static void loginFail() {
        if (DYBSDK.loginCallBack != null) {
            DYBSDK.loginCallBack.loginFail();
        }
    }

    public static void onLogout() {
        if (DYBSDK.switchCallBack != null) {
            DYBSDK.switchCallBack.doSwitch();
        }
    }

    /**
     * Also reports the order to the ad tracking.
     */
    public static void paySuccess(PayParams params) {
        if (DYBSDK.pluginManager != null) {
            DYBSDK.pluginManager.onPaySuccess(new PluginPayParams());
        }
        if (DYBSDK.payCallBack != null) {
            DYBSDK.payCallBack.paySuccess();
        }
        // The ad submission runs after the game's callback, and it runs even when no pay callback
        // is registered.
        SubmitUtil.submitAd(SDKDYB.getInstance().getContext(), params);
    }

    public static void payFail() {
        if (DYBSDK.payCallBack != null) {
            DYBSDK.payCallBack.payFail();
        }
    }

    public static void payCancel() {
        if (DYBSDK.payCallBack != null) {
            DYBSDK.payCallBack.payCancel();
        }
    }

    public static void setDataSuccess(SubmitExtraDataParams params) {
        LogUtil.i("setData success: " + params.getSubmitType());
        DybInfoBean.getInstance().setRoleParams(params);
        // The role params are stored before the branch. Role creation saves a creation time per
        // role id, entering the game shows the float window, and any other submit type is only
        // stored and passed on.
        if (params.getSubmitType() == ConstantUtil.CREATE_ROLE) {
            RoleRecord.saveCreateRoleTime(SDKDYB.getInstance().getContext(), params.getRoleId());
        } else if (params.getSubmitType() == ConstantUtil.ENTER_GAME) {
            RedPacketManage.getInstance().showFloatWindow(SDKDYB.getInstance().getContext());
        }
        if (DYBSDK.setDataCallBack != null) {
            DYBSDK.setDataCallBack.setDataSuccess();
        }
    }

    /**
     * Plugins hear of the exit before the game does.
     */
    public static void exitSuccess() {
        if (DYBSDK.pluginManager != null) {
            DYBSDK.pluginManager.onExitApp();
        }
        if (DYBSDK.exitCallBack != null) {
            DYBSDK.exitCallBack.didExit();
        }
    }

    public static void registerRealNameFail(int code, String msg) {
        if (DYBSDK.realNameCallBack != null) {
            DYBSDK.realNameCallBack.onFail(code, msg);
        }
    }

    /**
     * The game has no WeChat auth callback; the result is logged.
     */
    public static void checkWxAuthSuccess(WxUserInfo info) {
        LogUtil.i("wx auth success: " + info);
    }

    public static void checkWxAuthFailed() {
        LogUtil.i("wx auth failed");
    }
}
