/*
 * A ViewPager whose height follows its current page. Before measuring, it instantiates the current
 * item through the adapter, measures it at the given width with unbounded height, and destroys it
 * again. It then measures itself at exactly that height. An adapter must be set and its pages must
 * be LinearLayouts.
 */
package com.dorrivan.gamecenter.sdk.envelopes.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Objects;

public class EnvMoneyViewPager extends ViewPager {

    public EnvMoneyViewPager(Context context) {
        super(context);
    }

    public EnvMoneyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	int height = 0;
        int index = getCurrentItem();
        LinearLayout view = (LinearLayout) Objects.requireNonNull(getAdapter()).instantiateItem(this, index);
        if (view != null) {
            // UNSPECIFIED lets the page report its full content height. For example, a page
            // measuring 420 px makes the pager exactly 420 px tall.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = view.getMeasuredHeight();
            // the measured copy goes again, so the pager keeps only its own pages
            getAdapter().destroyItem(this, index, view);
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
