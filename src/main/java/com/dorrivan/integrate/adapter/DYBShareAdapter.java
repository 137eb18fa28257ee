/*
 * Declares a channel's social operations on the game Activity: share, parise and invite each take
 * their own params object, while launchMarket needs only the Activity.
 */
package com.dorrivan.integrate.adapter;

import android.app.Activity;

import com.dorrivan.integrate.bean.InviteParams;
import com.dorrivan.integrate.bean.PariseParams;
import com.dorrivan.integrate.bean.ShareParams;

/**
 * A channel's share side, created by ComponentFactory for type 4.
 */
public interface DYBShareAdapter {
    void share(Activity activity, ShareParams params);

    void parise(Activity activity, PariseParams params);

    void invite(Activity activity, InviteParams params);

    void launchMarket(Activity activity);
}
