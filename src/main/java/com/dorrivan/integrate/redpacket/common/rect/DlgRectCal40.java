/*
 * Like DlgRectCal0, but 40 dp, converted through dip2px, is taken off the height in both
 * orientations. Each call updates and returns one shared DlgRect.
 */
package com.dorrivan.integrate.redpacket.common.rect;

import android.content.Context;

import com.dorrivan.integrate.util.DeviceUtil;

public class DlgRectCal40 extends DlgRectCal {

    private static final int TITLE_HEIGHT = 40;
    private DlgRect dlgRect;

    public DlgRectCal40(Context mContext) {
        super(mContext);
        dlgRect = new DlgRect();
    }

    @Override
    public DlgRect getRect() {
        if (isScreenLandscape()) {
            dlgRect.setWidth(wh[0] / 2);
            dlgRect.setHeight(wh[1] - DeviceUtil.dip2px(TITLE_HEIGHT));
        } else {
            dlgRect.setWidth(wh[0]);
            // Example: for a 1080x1920 portrait screen where dip2px(40) returns 120, the height is
            // 960 − 120 = 840.
            dlgRect.setHeight(wh[1] / 2 - DeviceUtil.dip2px(TITLE_HEIGHT));
        }
        return dlgRect;
    }

}
