/*
 * Like DlgRectCal0, but 35 dp, converted through dip2px, is taken off the height in both
 * orientations. The same DlgRect instance is updated and returned on every call.
 */
package com.dorrivan.integrate.redpacket.common.rect;

import android.content.Context;

import com.dorrivan.integrate.util.DeviceUtil;

public class DlgRectCal35 extends DlgRectCal {

    private static final int NAVIGATION_HEIGHT = 35;

    private DlgRect dlgRect;

    public DlgRectCal35(Context mContext) {
        super(mContext);
        dlgRect = new DlgRect();
    }

    @Override
    public DlgRect getRect() {
        if (isScreenLandscape()) {
            dlgRect.setWidth(wh[0] / 2);
            dlgRect.setHeight(wh[1] - DeviceUtil.dip2px(NAVIGATION_HEIGHT));
        } else {
            dlgRect.setWidth(wh[0]);
            // Division happens before subtraction. Example: for a 1080x1920 portrait screen where
            // dip2px(35) returns 105, the height is 960 − 105 = 855.
            dlgRect.setHeight(wh[1] / 2 - DeviceUtil.dip2px(NAVIGATION_HEIGHT));
        }
        return dlgRect;
    }
}
