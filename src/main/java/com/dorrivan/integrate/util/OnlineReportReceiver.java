/*
 * Broadcast receiver that, for each broadcast it gets, asks the context-bound OnlineReportUtil
 * instance to run its alarm work.
 */
package com.dorrivan.integrate.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 闹钟广播接收器
 *
 */
public class OnlineReportReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        OnlineReportUtil.getInstance(context).getUpAlarmManagerWorkOnOthers();
    }
}
