/*
 * Abstract countdown driven by a Handler bound to the Looper of the thread that builds it, so it
 * must be created on a thread with a Looper. start fixes an end time on the monotonic clock and
 * posts a message at once. Each handled message calls onTick with the time left and posts itself
 * again about one interval later, until the end time has passed and onFinish runs. start, cancel
 * and the handler body share the object lock and the cancelled flag, so after cancel no further
 * callback runs.
 */
package com.dorrivan.gamecenter.sdk.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

//倒数计时器
public abstract class MyCountDownTimer {

    //总时长
    private final long mMillisInFuture;
    //倒计时结束的时间点
    private long mStopTimeInFuture;
     //每次间隔时间
    private final long mCountdownInterval;
    //表示定时时长取消标识,默认为false，表示还没有取消
    private boolean mCancelled = false;
    /**
     * The only message code; cancel clears pending messages by it.
     */
    private static final int MSG = 1;


    //millisInFuture 此参数表示总共倒计时时长，countDownInterval 参数表示每次间隔时间，以毫秒( 1 s = 1000 ms)为单位
    public MyCountDownTimer(long millisInFuture,long countDownInterval) {
        this.mMillisInFuture = millisInFuture;
        this.mCountdownInterval = countDownInterval;
    }


    // 通过handler 的延时消息去实现按照特定的间隔时长去回调
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Uses the same lock as start and cancel, so a cancel from another thread cannot
            // interleave with a tick being handled and rescheduled.
            synchronized (MyCountDownTimer.this) {
                //如果取消了定时任务，直接返回
                //mCancelled 为 true 就表示相关程序想停止更新界面了，所以就 return 直接结束方法运行，这样避免了计时已停止但还一直回调 onTick 方法这种回错误。
                if (mCancelled) {
                    return;
                }

                //剩余时间 = 结束时间点 - 当前时间
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                Log.d("MyCountDownTimer", "millisLeft = " + millisLeft);

                // onFinish runs on the first message at or after the end time, and nothing more is
                // posted. Because messages come one interval apart, it can land up to an interval
                // late: with 300 ms left and a 1000 ms interval, it finishes about 700 ms after
                // the end.
                if (millisLeft <= 0) {
                    //时间结束回调 onFinish() 方法，交给子类实现
                    onFinish();
                } else {
                    //其他情况程序回调 onTick方法
                    long lastTickStart = SystemClock.elapsedRealtime();
                    // The delay is measured from before onTick, so its running time is subtracted.
                    // With a 1000 ms interval and an onTick taking 2500 ms, delay is -1500; the
                    // loop adds 1000 twice to reach 500, and the missed ticks are skipped.
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    //考虑用户的onTick执行时间
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

                    //如果onTick执行超过间隔，跳过错过的间隔
                    while (delay < 0) delay += mCountdownInterval;
                    //发送延时消息
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };

    //取消计时
    public synchronized final void cancel() {
        // The flag also stops a message already taken from the queue and waiting for the lock,
        // which removeMessages cannot recall.
        mCancelled = true;
        //取消handler发送的延迟消息
        mHandler.removeMessages(MSG);
    }

    //开始计时
    public synchronized final MyCountDownTimer start() {
        //设置cancelled属性的值为false
        mCancelled = false;
        // A zero or negative length calls onFinish at once, on the caller's thread, and onTick is
        // never called.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        //用当前的系统时间 + 总时长
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        //立即发送第一条消息
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        // Returns this so start can be chained after the constructor.
        return this;
    }

    //设置倒计时完毕的回调
    public abstract void onFinish();

    //设置倒计时每过一段时间的回调
    public abstract void onTick(long millisUntilFinished);

}
