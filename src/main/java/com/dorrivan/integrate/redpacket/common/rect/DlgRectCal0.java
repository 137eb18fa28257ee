/*
 * Variant with no height deduction: half width and full height in landscape, full width and half
 * height in portrait. Example: 1920x1080 in landscape gives 960x1080. The same DlgRect is updated
 * and returned on every call.
 */
package com.dorrivan.integrate.redpacket.common.rect;

import android.content.Context;

public class DlgRectCal0 extends DlgRectCal {

    private DlgRect dlgRect;

    public DlgRectCal0(Context mContext) {
        super(mContext);
        dlgRect = new DlgRect();
    }

    @Override
    public DlgRect getRect() {

        if (isScreenLandscape()) {
            dlgRect.setWidth(wh[0] / 2);
            dlgRect.setHeight(wh[1]);
        } else {
            dlgRect.setWidth(wh[0]);
            dlgRect.setHeight(wh[1] / 2);
        }
        return dlgRect;
    }


}
