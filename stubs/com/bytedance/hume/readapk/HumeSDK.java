// Stand-in for Bytedance Hume (an ad-attribution service, not served): the channel packed into
// the installed APK, read through the APK channel reader (com.meituan.android.walle stand-in);
// empty when the APK carries none.
package com.bytedance.hume.readapk;

import android.content.Context;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;

public class HumeSDK {

    public static String getChannel(Context context) {
        ChannelInfo info = WalleChannelReader.getChannelInfo(context);
        return info == null ? "" : info.getChannel();
    }
}
