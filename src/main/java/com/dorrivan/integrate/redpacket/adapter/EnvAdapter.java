/*
 * Pager adapter over a fixed list of pre-built views. instantiateItem adds the view at a position
 * to the container and returns that view as the page key, which isViewFromObject compares by
 * identity and destroyItem removes.
 */
package com.dorrivan.integrate.redpacket.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The popup's pages, one ready-made view each.
 */
public class EnvAdapter extends PagerAdapter {
    /**
     * Held by reference, so changes to the caller's list change getCount and the pages.
     */
    private final List<View> mViews;

    public EnvAdapter(Context context, List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
