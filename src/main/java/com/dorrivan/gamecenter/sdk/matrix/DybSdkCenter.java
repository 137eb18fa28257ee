/*
 * Implements the SDK operations that DybSdkMatrix forwards: init, login, pay, logout, exit,
 * lifecycle events, role submission and WeChat authorisation. Init checks its arguments and sets
 * up params and resources. It then picks the best API domain and, inside that callback, the best
 * ad domain; the remaining setup runs only after both. Login, pay and exit share one static
 * timestamp, so any of them arriving within three seconds of another accepted call is dropped with
 * a toast and no listener callback. Pay, role submission and WeChat auth require the logged-in
 * flag in DybLoginBean and take their toast activity from DybSdkMatrix.getActivity().
 */
package com.dorrivan.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.dorrivan.gamecenter.sdk.action.EnvelopesAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.bean.DybInitParams;
import com.dorrivan.gamecenter.sdk.bean.DybLoginBean;
import com.dorrivan.gamecenter.sdk.bean.DybPayInfo;
import com.dorrivan.gamecenter.sdk.bean.DybRoleBean;
import com.dorrivan.gamecenter.sdk.envelopes.EnvManager;
import com.dorrivan.gamecenter.sdk.listener.DybInitListener;
import com.dorrivan.gamecenter.sdk.listener.DybListenerManager;
import com.dorrivan.gamecenter.sdk.listener.DybSdkCallbacks;
import com.dorrivan.gamecenter.sdk.listener.DybSdkExitListener;
import com.dorrivan.gamecenter.sdk.listener.DybSdkLoginListener;
import com.dorrivan.gamecenter.sdk.listener.DybSdkLogoutListener;
import com.dorrivan.gamecenter.sdk.listener.DybSdkPayListener;
import com.dorrivan.gamecenter.sdk.listener.DybSubmitRoleListener;
import com.dorrivan.gamecenter.sdk.listener.DybWxAuthListener;
import com.dorrivan.gamecenter.sdk.manager.FloatWindowManager;
import com.dorrivan.gamecenter.sdk.manager.ListenerManager;
import com.dorrivan.gamecenter.sdk.manager.SdkManager;
import com.dorrivan.gamecenter.sdk.net.HttpConstant;
import com.dorrivan.gamecenter.sdk.newdlg.UserExitGameDlg;
import com.dorrivan.gamecenter.sdk.oauth.qq.DybQqApi;
import com.dorrivan.gamecenter.sdk.oauth.wx.DybWxApi;
import com.dorrivan.gamecenter.sdk.oauth.wx.DybWxUserInfo;
import com.dorrivan.gamecenter.sdk.utils.CheckLifeCycle;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.ParseUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.dorrivan.gamecenter.sdk.utils.ToutiaoUtil;
import com.dorrivan.gamecenter.sdk.utils.UserAccountUtil;
import com.dorrivan.sdk.domain.DomainOptListener;
import com.dorrivan.sdk.domain.DomainOptimizeLib;

/**
 * sdk调用中心
 */
public class DybSdkCenter implements DybSdkCallbacks {

    /**
     * Minimum gap in milliseconds between accepted login, pay and exit calls.
     */
    private static final long REQUEST_INTERVAL = 3 * 1000;
    /**
     * Static and shared by login, pay and exit, and updated only when a call is accepted; login at
     * 10000 ms accepted, then pay at 12000 ms rejected (2000 < 3000), then pay at 13000 ms
     * accepted.
     */
    private static long lastTime = 0;

    @Override
    public void onInit(final Activity activity, DybInitParams params, final DybInitListener listener) {
        // Argument checks come first, so a rejected call changes no SDK state.
        if (activity == null) {
            listener.onFailed("activity is null");
            return;
        }
        if (params == null) {
            listener.onFailed("DybInitParams is null");
            return;
        }
        Log.i("DybSdk", "--------初始化---------");

        SdkManager.initParams(activity, params);
        // ResourceUtil is initialised here, ahead of the string lookup on the next line.
        ResourceUtil.init(activity);
        SdkUtil.toastDebugLong(activity, ResourceUtil.getString("dyb_debug_mode"));

        //域名优化
        String srcHost = HttpConstant.getInstance().getDybUrl();
        boolean isDebug = DybCommonInfo.getCommonInfo().isPrintLog();
        DomainOptimizeLib sdkDomainOperate = new DomainOptimizeLib(srcHost, 0, isDebug);
        sdkDomainOperate.request(activity, new DomainOptListener() {
            @Override
            public void onOptDomain(String bestDomain) {
                // The API URL is replaced before the ad-domain lookup begins.
                HttpConstant.getInstance().setDybUrl(bestDomain);

                //广告域名优化
                DomainOptimizeLib domainOperate = new DomainOptimizeLib(HttpConstant.getInstance().getAdHost(), 1);
                domainOperate.request(activity, new DomainOptListener() {
                    @Override
                    public void onOptDomain(String bestAdDomain) {
                        HttpConstant.getInstance().setAdUrl(bestAdDomain);
                        // Remaining setup waits for both domain lookups, run one after the other.
                        DybSdkCenter.this.init(activity, listener);
                    }
                });
            }
        });
    }

    private void init(final Activity activity, final DybInitListener listener) {
        // The init listener is passed only to requestPermission; no other step here reports to it.
        SdkManager.requestPermission(activity, listener);
        ParseUtil.init();
        SdkUtil.init();
        UserExitGameDlg.initConfInfo();
        UserAccountUtil.init(activity);
        SdkManager.requestServerTime(activity);
        SdkManager.requestIp(activity);
        // Records the create event in the same tracker that onResume and onPause add to.
        CheckLifeCycle.add(CheckLifeCycle.ON_CREATE);
        SdkUtil.checkTargetSdkVersion(activity);
        if (DybCommonInfo.getCommonInfo().isDebugFloatWindow()) {
            SdkUtil.toast(activity, ResourceUtil.getString("dyb_using_test_url"));
        }

        //注册微信SDK
        DybWxApi.getInstance().register(activity);

        //注册QQ SDK
        DybQqApi.getInstance().register(activity);
    }

    @Override
    public void onLogin(Activity activity, DybSdkLoginListener listener) {
        LogUtil.i("--------登陆---------");
        long nowTime = System.currentTimeMillis();
        // The throttle runs before the null-activity check, so a call that then fails on a null
        // activity still resets lastTime.
        if (nowTime - lastTime < REQUEST_INTERVAL) {
            SdkUtil.toast(activity, ResourceUtil.getString("operation_too_often"));
            return;
        }
        lastTime = nowTime;

        if (activity == null) {
            listener.onFailed("activity is null");
            return;
        }
        // The listener is stored before login starts.
        ListenerManager.getInstance().setLoginListener(listener);
        SdkManager.login(activity);
    }

    @Override
    public void onPay(Activity activity, DybPayInfo payInfo, DybSdkPayListener listener) {
        LogUtil.i("--------支付---------");
        // Login is checked before the throttle, so a logged-out attempt does not use up the
        // interval.
        if (!DybLoginBean.getInstance().isLogined()) {
            int msg = ResourceUtil.getString("dyb_login_at_first");
            SdkUtil.toast(DybSdkMatrix.getActivity(), msg);
            listener.onFailed(DybSdkMatrix.getActivity().getString(msg));
            return;
        }

        long nowTime = System.currentTimeMillis();
        if (nowTime - lastTime < REQUEST_INTERVAL) {
            SdkUtil.toast(activity, ResourceUtil.getString("operation_too_often"));
            return;
        }
        lastTime = nowTime;
        // Order time is seconds since the epoch cast to int, stamped here rather than by the
        // caller.
        payInfo.setOrderCreateTime((int) (System.currentTimeMillis() / 1000));
        // Device, channel, sub-channel and account name are taken from SDK state and overwrite any
        // values the caller set.
        payInfo.setDeviceId(DybCommonInfo.getCommonInfo().getDeviceId());
        payInfo.setChannel(DybCommonInfo.getCommonInfo().getChannel());
        payInfo.setSubChannel(DybCommonInfo.getCommonInfo().getSubChannel());
        payInfo.setName(UserAccountUtil.getLoginAccount().getName());
        DybPayInstance.execute(activity, payInfo, listener);
    }

    @Override
    public void logout() {
        LogUtil.i("--------游戏登出---------");
        // 注销清除所有悬浮窗
        EnvManager.getInstance().hindFloatWindow();
        FloatWindowManager.hideFloatWindow();
        DybQqApi.getInstance().logout(DybSdkMatrix.getActivity());
        DybLoginBean.getInstance().setLogined(false);
    }

    @Override
    public void onExit(Activity activity, DybSdkExitListener listener) {
        LogUtil.i("--------退出---------");

        long nowTime = System.currentTimeMillis();
        if (nowTime - lastTime < REQUEST_INTERVAL) {
            // Unlike login, exit tolerates a null activity when throttled and just returns.
            if (activity != null) {
                SdkUtil.toast(activity, ResourceUtil.getString("operation_too_often"));
            }
            return;
        }
        lastTime = nowTime;

        // The lifecycle check runs before the exit dialog is shown.
        CheckLifeCycle.check();
        UserExitGameDlg.showExitGameDlg(listener);
    }

    @Override
    public void onResume(Activity activity) {
        LogUtil.i("--------onResume--------");
        // The event is recorded before the check, so the check sees it.
        CheckLifeCycle.add(CheckLifeCycle.ON_RESUME);
        CheckLifeCycle.check();
        ToutiaoUtil.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        LogUtil.i("--------onPause--------");
        CheckLifeCycle.add(CheckLifeCycle.ON_PAUSE);
        CheckLifeCycle.check();
        ToutiaoUtil.onPause(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are passed only to the QQ API.
        DybQqApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSubmitRoleData(Activity activity, DybRoleBean rolebean, DybSubmitRoleListener listener) {
        LogUtil.i("--------上报角色信息---------");
        if (!DybLoginBean.getInstance().isLogined()) {
            int msg = ResourceUtil.getString("dyb_login_at_first");
            SdkUtil.toast(DybSdkMatrix.getActivity(), msg);
            listener.onFailed(DybSdkMatrix.getActivity().getString(msg));
            return;
        }
        SdkManager.submitRole(activity, rolebean, listener);
    }

    @Override
    public void onLogout(DybSdkLogoutListener listener) {
        LogUtil.i("--------登出事件监听---------");
        DybListenerManager.getInstance().setLogoutListener(listener);
    }

    @Override
    public void wxLogin(final DybWxAuthListener wxAuthListener) {
        LogUtil.i("-------- 微信授权 ---------");
        // A null listener is logged and toasted; nothing else happens.
        if (wxAuthListener == null) {
            LogUtil.e("wxAuthListener is null");
            SdkUtil.toast(DybSdkMatrix.getActivity(), "wxAuthListener is null");
            return;
        }
        // Registered before the login check, so it stays registered even when this call fails.
        DybListenerManager.getInstance().setWxAuthListener(wxAuthListener);
        if (!DybLoginBean.getInstance().isLogined()) {
            int msg = ResourceUtil.getString("dyb_login_at_first");
            SdkUtil.toast(DybSdkMatrix.getActivity(), msg);
            wxAuthListener.onFailed(DybSdkMatrix.getActivity().getString(msg));
            return;
        }

        EnvelopesAction.checkWxAuth(new UserActionListener() {

            @Override
            public void onSuccess(Object obj) {
                final DybWxUserInfo dybWxUserInfo = (DybWxUserInfo) obj;
                wxAuthListener.onSuccess(dybWxUserInfo);
            }

            @Override
            public void onFailed(Object obj) {
                // When no authorisation exists, WeChat login starts with this state string, and
                // this method fires no callback; the listener registered above is the one still
                // held.
                DybWxApi.getInstance().login("dyb_wx_game_state");
            }
        });
    }
}
