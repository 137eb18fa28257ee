/*
 * Base popup dialog whose size comes from a DlgRect and whose placement depends on that rect's
 * gravity and the current screen orientation. The constructor applies width and height, makes the
 * window focusable and closable by outside touches, then calls the subclass's setChildView.
 * Because that call runs inside the super constructor, subclass fields holding views must not get
 * field initializers, since those would run afterwards and overwrite them. show anchors to the
 * Activity's decor view, so the context must be an Activity.
 */
package com.dorrivan.integrate.redpacket.common.dlg;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.dorrivan.integrate.redpacket.common.RedPaketUtils;
import com.dorrivan.integrate.redpacket.common.rect.DlgRect;

public abstract class EnvBaseDlg extends PopupWindow {


    protected Context mContext;
    protected DlgRect mRect;


    public EnvBaseDlg(Context context, DlgRect rect) {
        super(context);
        mContext = context;
        mRect = rect;
        setWidth(rect.getWidth());
        setHeight(rect.getHeight());
        setOutsideTouchable(true);
        setFocusable(true);
        // A transparent drawable (colour 0) is set so the window draws no frame of its own and
        // outside touches can close it.
        setBackgroundDrawable(new ColorDrawable(0));
        setChildView();
    }


    public void show(View parent) {

        // getGravity may choose and cache a mode on its first call here, using this same context.
        switch (mRect.getGravity(mContext)) {
            case LEFT:
                showAtLocation(getParentView(), Gravity.START, 0, 0);
                break;
            case BOTTOM:
            case DROP_DOWN:
                // In landscape, BOTTOM and DROP_DOWN both pin the popup to the start edge,
                // matching the half-width rects; in portrait it sits on the bottom edge.
                if (RedPaketUtils.isScreenLandscape(mContext)) {
                    showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.START, 0, 0);
                } else {
                    showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
                break;
        }
    }

    public abstract void setChildView();

    private View getParentView() {
        Activity activity = (Activity) mContext;
        return activity.getWindow().getDecorView();
    }
}
