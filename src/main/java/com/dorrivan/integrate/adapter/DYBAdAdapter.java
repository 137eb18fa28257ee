/*
 * Declares the ad operations a channel implements: an init with its own callback, then banner,
 * insert and video ads, each shown on the given Activity and reporting through a callback type of
 * its own.
 */
package com.dorrivan.integrate.adapter;

import android.app.Activity;

import com.dorrivan.integrate.callback.DybAdInitCallback;
import com.dorrivan.integrate.callback.DybBannerAdCallback;
import com.dorrivan.integrate.callback.DybInsertAdCallback;
import com.dorrivan.integrate.callback.DybVideoAdCallback;

/**
 * A channel's ads, created by ComponentFactory for type 2.
 */
public interface DYBAdAdapter {
    void init(Activity activity, DybAdInitCallback callback);

    void showBannerAd(Activity activity, DybBannerAdCallback callback);

    void showInsertAd(Activity activity, DybInsertAdCallback callback);

    void showVideoAd(Activity activity, DybVideoAdCallback callback);

    /**
     * Overload with an extra int type; what each value selects is left to the implementing
     * channel.
     */
    void showVideoAd(Activity activity, int type, DybVideoAdCallback callback);
}
