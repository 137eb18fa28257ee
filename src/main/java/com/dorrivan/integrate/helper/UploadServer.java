package com.dorrivan.integrate.helper;

import android.content.Context;

import com.dorrivan.integrate.util.ChannelUtil;

/**
 * What the DYB server says of the logged-in user: the VIP service page and whether the user is
 * VIP (from the login reply's extension, see UserManager.setExtension).
 */
public class UploadServer {
    public static String vipUrl = "";
    public static boolean isVip = false;

    public static String getSubChannel(Context context) {
        return ChannelUtil.getChannel(context);
    }
}
