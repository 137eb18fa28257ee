/*
 * Keeps a single envelope float window for the app and adds it on top of an activity's content.
 * showFloatWindow first checks the shared common config, then drops a window left in another
 * activity and adds a fresh one. hindFloatWindow forgets the current view, so the next show call
 * builds a new one. Both methods and the getter share the one floatWindowView field.
 */
package com.dorrivan.gamecenter.sdk.envelopes;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.envelopes.view.EnvFloatWindowView;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

public class EnvManager {
    /**
     * Created on the first getInstance call and then reused by every later call.
     */
    private static EnvManager manager;
    private EnvFloatWindowView floatWindowView;

    private EnvManager() {

    }

    public static EnvManager getInstance() {
        if (manager == null)
            manager = new EnvManager();
        return manager;
    }

    public void showFloatWindow(Activity activity) {
        // Without the envelope setting in the common config, the method only shows a debug toast
        // and adds no view.
        if (!DybCommonInfo.getCommonInfo().isShowEnvelopesFloatWindow()) {
            SdkUtil.toastDebug(activity, "请配置红包参数");
            return;
        }
        // Only the first call adds a view; later calls while one exists just log. A view left in
        // another (destroyed or recreated) activity is dropped first.
        if (floatWindowView != null && floatWindowView.getContext() != activity) {
            hindFloatWindow();
        }
        if (floatWindowView == null) {

            // Wrap-content size, so the window takes only the space its own layout measures.
            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            floatWindowView = new EnvFloatWindowView(activity);
            // addContentView places the window above the activity's existing content, not in a
            // separate system window.
            activity.addContentView(floatWindowView, margin);
        } else {
            LogUtil.i("floatWindowView 已经显示");
        }
    }

    /**
     * Hides the view with GONE but leaves it attached to its activity's layout. Clearing the field
     * makes the next showFloatWindow call add a new view.
     */
    public void hindFloatWindow() {
        if (floatWindowView != null) {
            floatWindowView.setVisibility(View.GONE);
            floatWindowView = null;
        }
    }

    /**
     * Returns null before the first show and after hindFloatWindow.
     */
    public EnvFloatWindowView getFloatWindowView() {
        return floatWindowView;
    }
}
