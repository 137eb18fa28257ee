/*
 * Base popup sized straight from display metrics instead of a DlgRect. In landscape it is half
 * width and full height with a landscape animation; otherwise it is full width and half height
 * with a portrait animation. The constructor sizes it, makes it focusable and not closable by
 * outside touch, then calls setChildView. Subclass view fields therefore must not use field
 * initializers. show anchors to the Activity's decor view, so the context must be an Activity.
 */
package com.dorrivan.integrate.redpacket.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.PopupWindow;

import com.dorrivan.integrate.redpacket.common.RedPaketUtils;
import com.dorrivan.integrate.util.ResourceUtil;

public abstract class EnvBaseView extends PopupWindow {


    protected Context mContext;


    public EnvBaseView(Context context) {
        super(context);
        mContext = context;
        portraitOrLandscape();
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(false);
        setChildView();
    }


    public void show() {
        // Orientation is read again here, while the size was fixed in the constructor; after a
        // rotation, the edge and the size can come from different orientations.
        if (RedPaketUtils.isScreenLandscape(mContext)) {
            showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.START, 0, 0);
        } else {
            showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    public abstract void setChildView();

    /**
     * 设置宽高
     */
    private void portraitOrLandscape() {

        int screenWidth;
        int screenHeight;
        // Example: a 1080x2340 portrait display gives a 1080x1170 popup.
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        if (RedPaketUtils.isScreenLandscape(mContext)) {
            setAnimationStyle(ResourceUtil.getStyleId(mContext, "DybLandscapeDialogAnimation"));
            setWidth(screenWidth / 2);
            setHeight(screenHeight);
        } else {
            setAnimationStyle(ResourceUtil.getStyleId(mContext, "DybPortraitDialogAnimation"));
            setWidth(screenWidth);
            setHeight(screenHeight / 2);
        }
    }


}
