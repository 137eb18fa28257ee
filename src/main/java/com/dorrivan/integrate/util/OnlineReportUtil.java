/*
 * Keeps one shared alarm that fires a broadcast to OnlineReportReceiver, with the action set to
 * the package name plus ".report", for periodic online reporting. getInstance builds the single
 * instance, which holds the AlarmManager and one PendingIntent. start() sets the alarm to fire
 * right away. getUpAlarmManagerWorkOnOthers() sets it to fire TIME_INTERVAL later. canel() removes
 * it. All three use the same PendingIntent, so each new schedule replaces the one before it.
 */
package com.dorrivan.integrate.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

/**
 * <p>(定时上报)
 */
public class OnlineReportUtil {

    /**
     * 1000 * 60 * 5 = 300000 ms, so five minutes. It is public, static and not final, so a new
     * value takes effect on the next scheduling call.
     */
    public static int TIME_INTERVAL = 1000 * 60 * 5;
    private AlarmManager mManager;
    private Context mContext;
    private static OnlineReportUtil mInstance;
    private PendingIntent mPendingIntent;


    private OnlineReportUtil(Context context) {
        mManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mContext = context;
        Intent intent = new Intent(mContext, OnlineReportReceiver.class);
        intent.setAction(mContext.getPackageName() + ".report");
        // Request code 0 and the same Intent give the same PendingIntent on every use, which is
        // why setting an alarm again overrides the pending one instead of adding a second.
        mPendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
    }

    /**
     * Only the first call's context is stored; contexts passed to later calls are ignored.
     */
    public static OnlineReportUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new OnlineReportUtil(context);
        }
        return mInstance;
    }

    public void start() {
        // The trigger time is the current elapsedRealtime, so the alarm is already due. From API
        // 19 the alarm fires only once, and any repeat has to be scheduled again, for example
        // through getUpAlarmManagerWorkOnOthers. Below API 19 the repeating alarm set here is the
        // only schedule.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 在api23以上使用,精准的定制任务
            mManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), mPendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //api19到api22使用
            mManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), mPendingIntent);
        } else {
            //循环形式
            mManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), TIME_INTERVAL, mPendingIntent);
        }
    }

    /**
     * The trigger time is wall-clock time plus TIME_INTERVAL, so it is five minutes from now by
     * default. Below API 19 this sets nothing, and the repeating alarm from start() keeps running.
     */
    public void getUpAlarmManagerWorkOnOthers() {
        //在当前时间的某个时间激活
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 在api23以上使用,精准的定制任务
            mManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+TIME_INTERVAL, mPendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //api19到api22使用
            mManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+TIME_INTERVAL, mPendingIntent);
        }

    }

    public void canel() {
        mManager.cancel(mPendingIntent);
    }
}
