/*
 * Base for calculators that turn screen size into a DlgRect. The screen width and height are read
 * once, at construction, into wh. Subclasses re-check orientation on every getRect call but keep
 * using those stored sizes.
 */
package com.dorrivan.integrate.redpacket.common.rect;

import android.content.Context;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.redpacket.common.RedPaketUtils;

public abstract class DlgRectCal {

    protected Context mContext;
    protected int[] wh;

    public DlgRectCal(Context mContext) {
        this.mContext = mContext;
        this.wh = getScreenWidthAndHeight();
    }


    private int[] getScreenWidthAndHeight() {
        // Screen size is taken from the SDK singleton's context, while orientation uses mContext.
        return RedPaketUtils.getScreenWidthAndHeight(SDKDYB.getInstance().getContext());
    }


    protected boolean isScreenLandscape() {
        return RedPaketUtils.isScreenLandscape(mContext);
    }

    public abstract DlgRect getRect();


}
