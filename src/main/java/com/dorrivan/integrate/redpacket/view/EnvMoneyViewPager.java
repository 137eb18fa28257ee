/*
 * Sizes a ViewPager from the page it currently shows; pages not on screen do not affect its
 * height.
 */
package com.dorrivan.integrate.redpacket.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Objects;

/**
 * ViewPager whose height follows the measured height of the current page.
 */
public class EnvMoneyViewPager extends ViewPager {
    public EnvMoneyViewPager(Context context) {
        super(context);
    }

    public EnvMoneyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The current page comes from the adapter and is cast to LinearLayout, so an adapter must
        // be set and its pages must be LinearLayouts.
        int currentItem = getCurrentItem();
        int height = 0;
        final View child = ((LinearLayout) Objects.requireNonNull(this.getAdapter())
                .instantiateItem(this, currentItem));
        if (child != null) {
            // An UNSPECIFIED height lets the page report its natural height. That height, say 320
            // px, is then passed on as EXACTLY 320 px, or 0 if no page came back.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = child.getMeasuredHeight();
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
