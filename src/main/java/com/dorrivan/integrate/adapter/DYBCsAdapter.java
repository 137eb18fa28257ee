package com.dorrivan.integrate.adapter;

import android.app.Activity;

import com.dorrivan.integrate.bean.CustomerServiceParams;

/**
 * A channel's customer service, created by ComponentFactory for type 3.
 */
public interface DYBCsAdapter {
    void openServicePage(Activity activity, CustomerServiceParams params);

    boolean isSupport();

    boolean isSvip();

    void setHistoricalTotalRecharg(String total);
}
