/*
 * Feeds a fixed list of prebuilt views to a ViewPager, one page per view.
 */
package com.dorrivan.gamecenter.sdk.envelopes.view;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 红包中心与个人中心两页
 */
public class EnvAdapter extends PagerAdapter {
    private List<View> mViews;

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public EnvAdapter(Activity activity, List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // Added here and removed in destroyItem; a view still attached to another parent would
        // make addView throw.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check works because instantiateItem returns the view itself as the page key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
