/*
 * Holds the popup's pixel width and height plus an optional placement mode. If no mode was set,
 * getGravity chooses one on its first call and caches it in the field.
 */
package com.dorrivan.integrate.redpacket.common.rect;

import android.content.Context;
import android.os.Build;

import com.dorrivan.integrate.redpacket.common.RedPaketUtils;

public class DlgRect {

    private int width;
    private int height;

    private DlgGravity gravity;


    public DlgRect() {
    }


    public DlgRect(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public DlgGravity getGravity(Context mContext) {

        // Example: on API 24, which is above M (23), the mode is DROP_DOWN. On API 23 or lower it
        // is LEFT in landscape and BOTTOM otherwise. Once cached, a later rotation does not change
        // it; only setGravity does.
        if (gravity == null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                gravity = DlgGravity.DROP_DOWN;
            } else if (RedPaketUtils.isScreenLandscape(mContext)) {
                gravity = DlgGravity.LEFT;
            } else {
                gravity = DlgGravity.BOTTOM;
            }
        }
        return gravity;
    }

    public void setGravity(DlgGravity gravity) {
        this.gravity = gravity;
    }

    @Override
    public String toString() {
        return "DlgRect{" +
                "width=" + width +
                ", height=" + height +
                ", gravity=" + gravity +
                '}';
    }


}
