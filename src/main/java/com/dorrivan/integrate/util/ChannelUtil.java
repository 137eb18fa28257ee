package com.dorrivan.integrate.util;

import android.content.Context;

import com.dorrivan.integrate.ComponentFactory;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;

public class ChannelUtil {
    /**
     * The sub-channel: the one written into the APK's channel block, else the config's subChannel.
     */
    public static String getChannel(Context context) {
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context);
        if (channelInfo != null && channelInfo.getChannel() != null) {
            return channelInfo.getChannel();
        }
        return ComponentFactory.getInstance().getSDKConfigData(context).getValue("subChannel");
    }
}
