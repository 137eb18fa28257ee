/*
 * A ViewPager whose height is set to the height of the page it is showing; it measures a fresh
 * copy of that page from the adapter, with no height limit, on every onMeasure.
 */
package com.dorrivan.integrate.redpacket.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Objects;

public class MoneyViewPager extends ViewPager {

    public MoneyViewPager(Context context) {
        super(context);
    }

    public MoneyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int currentItem = getCurrentItem();
        int height = 0;
        // An adapter must be set before the first measure, or requireNonNull throws, and each page
        // must be a LinearLayout because of the cast.
        LinearLayout v = (LinearLayout) Objects.requireNonNull(getAdapter()).instantiateItem(this, currentItem);
        if (v != null) {
            v.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = v.getMeasuredHeight();
            // the measured copy goes again, so the pager keeps only its own pages
            getAdapter().destroyItem(this, currentItem, v);
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
