/*
 * Takes off both deductions together: 35 plus 40, so 75 dp, converted once through dip2px. It
 * halves width in landscape and height in portrait, and updates and returns one shared DlgRect.
 */
package com.dorrivan.integrate.redpacket.common.rect;

import android.content.Context;

import com.dorrivan.integrate.util.DeviceUtil;

public class DlgRectCal75 extends DlgRectCal {

    private static final int NAVIGATION_HEIGHT = 35;
    private static final int TITLE_HEIGHT = 40;
    private DlgRect dlgRect;

    public DlgRectCal75(Context mContext) {
        super(mContext);
        dlgRect = new DlgRect();
    }

    @Override
    public DlgRect getRect() {
        // The sum is in dp and is converted as a whole. Example: for a 1080x1920 portrait screen
        // where dip2px(75) returns 225, the height is 960 − 225 = 735.
        int allHeight = NAVIGATION_HEIGHT + TITLE_HEIGHT;
        if (isScreenLandscape()) {
            dlgRect.setWidth(wh[0] / 2);
            dlgRect.setHeight(wh[1] - DeviceUtil.dip2px(allHeight));
        } else {
            dlgRect.setWidth(wh[0]);
            dlgRect.setHeight(wh[1] / 2 - DeviceUtil.dip2px(allHeight));
        }
        return dlgRect;
    }


}
