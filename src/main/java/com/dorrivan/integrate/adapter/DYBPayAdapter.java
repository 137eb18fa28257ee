package com.dorrivan.integrate.adapter;

import android.app.Activity;

import com.dorrivan.integrate.bean.PayParams;

import java.util.HashMap;

/**
 * A channel's pay side, created by ComponentFactory for type 1.
 */
public interface DYBPayAdapter {
    void pay(Activity activity, PayParams params);

    void expandablePay(Activity activity, HashMap<String, String> params);

    void qzonePay(Activity activity, String serviceId, String roleId);
}
