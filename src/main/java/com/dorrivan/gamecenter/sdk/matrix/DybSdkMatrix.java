/*
 * Static entry point the game calls; each method forwards to one DybSdkCenter instance. init must
 * come first: it creates that instance, and every forwarding method uses it. The class also keeps
 * the activity from the latest init or executeLogin, and DybSdkCenter reads it through getActivity
 * for toasts and failure messages. The customer-service listener methods skip the center and talk
 * to DybListenerManager directly.
 */
package com.dorrivan.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Intent;

import com.dorrivan.gamecenter.sdk.bean.DybInitParams;
import com.dorrivan.gamecenter.sdk.bean.DybPayInfo;
import com.dorrivan.gamecenter.sdk.bean.DybRoleBean;
import com.dorrivan.gamecenter.sdk.listener.DybInitListener;
import com.dorrivan.gamecenter.sdk.listener.DybListenerManager;
import com.dorrivan.gamecenter.sdk.listener.DybSdkCustomerServiceListener;
import com.dorrivan.gamecenter.sdk.listener.DybSdkExitListener;
import com.dorrivan.gamecenter.sdk.listener.DybSdkLoginListener;
import com.dorrivan.gamecenter.sdk.listener.DybSdkLogoutListener;
import com.dorrivan.gamecenter.sdk.listener.DybSdkPayListener;
import com.dorrivan.gamecenter.sdk.listener.DybSubmitRoleListener;
import com.dorrivan.gamecenter.sdk.listener.DybWxAuthListener;

/**
 * sdk入口
 */
public class DybSdkMatrix {

    /**
     * Set only by init and executeLogin; executePay and the other calls leave it unchanged.
     */
    private static Activity mActivity;
    /**
     * Null until init runs.
     */
    private static DybSdkCenter callbacks;

    public static void init(final Activity activity, DybInitParams params, final DybInitListener listener) {
        mActivity = activity;
        // Each init builds a new center, and the activity is stored before onInit runs.
        callbacks = new DybSdkCenter();
        callbacks.onInit(activity, params, listener);
    }

    public static void executeLogin(final Activity activity, final DybSdkLoginListener listener) {
        callbacks.onLogin(activity, listener);
        // Stored after onLogin returns, even when that call was throttled or rejected, so
        // getActivity during onLogin still returns the earlier activity.
        mActivity = activity;
    }

    /**
     * 执行支付
     *
     * @param activity 如果是在游戏主界面使用，请传主Activity
     *                 其他界面如游戏H5页面则使用启动该游戏H5页面的Activity
     * @param payInfo  支付参数
     */
    public static void executePay(final Activity activity, DybPayInfo payInfo, final DybSdkPayListener listener) {
        // The activity given here reaches the pay flow but does not replace mActivity.
        callbacks.onPay(activity, payInfo, listener);
    }

    /**
     * 注销
     */
    public static void logout() {
        callbacks.logout();
    }

    /**
     * 执行退出
     */
    public static void executeExit(Activity activity, DybSdkExitListener listener) {
        callbacks.onExit(activity, listener);
    }

    public static void onResume(Activity activity) {
        callbacks.onResume(activity);
    }

    public static void onPause(Activity activity) {
        callbacks.onPause(activity);
    }

    /**
     * 上报角色信息
     */
    public static void submitData(Activity activity, DybRoleBean rolebean, final DybSubmitRoleListener listener) {
        callbacks.onSubmitRoleData(activity, rolebean, listener);
    }

    /**
     * 设置登出监听
     */
    public static void onLogout(DybSdkLogoutListener listener) {
        callbacks.onLogout(listener);
    }

    public static void wxAuth(DybWxAuthListener wxAuthListener) {
        callbacks.wxLogin(wxAuthListener);
    }

    /**
     * 获取activity
     */
    public static Activity getActivity() {
        // Returns null before init.
        return mActivity;
    }

    /**
     * 设置客服按钮点击监听
     */
    public static void setCustomerServiceListener(DybSdkCustomerServiceListener customerServiceListener) {
        // Goes straight to DybListenerManager, so it does not depend on init having created
        // callbacks.
        DybListenerManager.getInstance().setCustomerServiceListener(customerServiceListener);
    }

    /**
     * 获取客服按钮点击监听
     */
    public static DybSdkCustomerServiceListener getCustomerServiceListener() {
        return DybListenerManager.getInstance().getCustomerServiceListener();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbacks.onActivityResult(requestCode, resultCode, data);
    }
}
