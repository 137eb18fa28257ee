/*
 * Static factory that builds a new calculator on each call, named by the dp taken off the height:
 * 0, 35, 40 or 75. Each instance reads the screen size when it is created, so callers should
 * create it when the size is current.
 */
package com.dorrivan.integrate.redpacket.common.rect;

import android.content.Context;

public class DlgRectCalFactory {

    public static DlgRectCal getRectCal0(Context mContext) {
        return new DlgRectCal0(mContext);
    }

    public static DlgRectCal getRectCal35(Context mContext) {
        return new DlgRectCal35(mContext);
    }

    public static DlgRectCal getRectCal40(Context mContext) {
        return new DlgRectCal40(mContext);
    }

    public static DlgRectCal getRectCal75(Context mContext) {
        return new DlgRectCal75(mContext);
    }
}
