/*
 * Shows and hides a single floating view added on top of an activity's content. One process-wide
 * instance comes from getInstance. showFloatWindow first asks the server through
 * HttpActions.checkEnvelopes and adds the view only on success; a failure is only logged. The
 * floatWindowView field is shared by show and hideFloatWindow, and both read and change it only
 * inside runOnUiThread, so those checks and updates run on the UI thread.
 */
package com.dorrivan.integrate.redpacket;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.redpacket.common.HttpActions;
import com.dorrivan.integrate.redpacket.view.FloatWindowView;
import com.dorrivan.integrate.util.LogUtil;

public class RedPacketManage {

    private static RedPacketManage manage;

    private RedPacketManage() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized RedPacketManage getInstance() {
        if (manage == null) {
            manage = new RedPacketManage();
        }
        return manage;
    }

    public void showFloatWindow(final Activity activity) {
        HttpActions.checkEnvelopes(new HttpActions.UserActionListener() {
            @Override
            public void onSuccess(String response) {
                show(activity);
            }

            @Override
            public void onFailed(String err) {
                LogUtil.e(err);
            }
        });
    }

    /**
     * Non-null while a view is attached and visible; the null check in show keeps repeated calls
     * from adding a second view.
     */
    private FloatWindowView floatWindowView;

    private void show(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (floatWindowView == null) {
                    LogUtil.i("显示悬浮窗");
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                    floatWindowView = new FloatWindowView(activity);
                    activity.addContentView(floatWindowView, params);
                }
            }
        });
    }

    public void hideFloatWindow() {
        // Hides through the SDK's stored activity, not the one passed to show. Setting the field
        // to null lets the next show create and add a new view.
        SDKDYB.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (floatWindowView != null) {
                    LogUtil.i("隐藏悬浮窗");
                    floatWindowView.setVisibility(View.GONE);
                    floatWindowView = null;
                }
            }
        });
    }

    public FloatWindowView getFloatWindowView() {
        return floatWindowView;
    }
}
