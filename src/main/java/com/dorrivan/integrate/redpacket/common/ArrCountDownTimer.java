/*
 * Counts down several values at once on an Android Handler. start copies the initial values into a
 * working list and posts a message at once. Each message subtracts the interval from every value,
 * reports the new list through onTick and reposts itself after interval × 1000 ms. This repeats
 * until every value is at or below zero, and then onFinish runs. start, cancel and the handler all
 * lock on this timer.
 */
package com.dorrivan.integrate.redpacket.common;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public abstract class ArrCountDownTimer {
    /**
     * The caller's list, read again on each start; this class only iterates and copies it.
     */
    private final ArrayList<Long> mMillisInFuture;
    /**
     * Subtracted from every value per tick and multiplied by 1000 for the delay, so the values
     * share its unit, treated as seconds.
     */
    private final long mCountdownInterval;
    private boolean mCancelled = false;

    public ArrCountDownTimer(ArrayList<Long> millisInFuture, long countDownInterval) {
        this.mMillisInFuture = millisInFuture;
        this.mCountdownInterval = countDownInterval;

        mRemaining = new ArrayList<>();

    }

    /**
     * Working copy holding the values left after the latest tick.
     */
    private ArrayList<Long> mRemaining;
    /**
     * 取消
     */
    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    /**
     * 开始
     */
    public synchronized final ArrCountDownTimer start() {
        mCancelled = false;
        // A second start drops the running chain and its values and counts from the start again.
        mHandler.removeMessages(MSG);
        // An empty list, or one whose values are all <= 0, goes straight to onFinish with no tick.
        boolean isFinish = true;
        for (Long time : mMillisInFuture) {
            isFinish = isFinish && time <= 0;
            if (!isFinish) break;
        }
        if (isFinish) {
            onFinish();
            return this;
        }
        mRemaining.clear();
        mRemaining.addAll(mMillisInFuture);
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    /**
     * 每隔countDownInterval秒会回调一次onTick()，这里将会回传剩下的所有需要倒计时的秒数.
     */
    public abstract void onTick(ArrayList<Long> millis);

    /**
     * 倒计时为<=0.
     */
    public abstract void onFinish();

    private static final int MSG = 1;

    // handles counting down
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (ArrCountDownTimer.this) {
                // Checked under the same lock that cancel takes, so no tick runs after cancel has
                // returned.
                if (mCancelled) {
                    return;
                }
                // With [3, 5] and interval 1, the first message arrives at once and gives [2, 4].
                // Later ones give [1, 3], [0, 2], [-1, 1] and [-2, 0]. That last list calls
                // onFinish instead of onTick.
                boolean isInFinish = true;
                final ArrayList<Long> remaining = new ArrayList<>();
                for (Long time : mRemaining) {
                    time = time - mCountdownInterval;
                    isInFinish = isInFinish && time <= 0;
                    remaining.add(time);
                }

                mRemaining.clear();
                mRemaining.addAll(remaining);
                if (isInFinish) {
                    onFinish();
                } else {
                    onTick(remaining);
                    sendMessageDelayed(obtainMessage(MSG), mCountdownInterval * 1000);
                }
            }
        }
    };
}
