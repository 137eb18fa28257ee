/*
 * Wraps one FloatWindowView: show adds a new one to the activity's content area at its wrapped
 * size, and destroy detaches it from its parent and drops the reference.
 */
package com.dorrivan.gamecenter.sdk.view;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 悬浮窗：把可拖动的 FloatWindowView 加到游戏界面上
 */
public class FloatView {
    private final Activity activity;
    private FloatWindowView view;

    public FloatView(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        view = new FloatWindowView(activity);
        activity.addContentView(view, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void destroy() {
        // Only the view from the latest show is removed here, and it may already have been
        // detached.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
