/*
 * Caps successful registrations at MAX_TIMES per calendar day, using a private preference file
 * that stores a count and the day-of-year it belongs to. canRegister resets the count when the
 * stored day differs from today, and registerSuccess adds one. With isOpen false, canRegister
 * always returns true, and registerSuccess and clear write nothing.
 */
package com.dorrivan.gamecenter.sdk.limit.register;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Locale;

/**
 * 限制一天注册次数,本地保存数据，清除数据之后可以无限注册
 */
public class RegisterTimesLimit {

    private static final int MAX_TIMES = 5;
    private static final String REGISTER_LIMIT = "dyb_register_times_limit";
    private static final String KEY_DAY_OF_YEAR = "day_of_year";
    private static final String KEY_TIMES = "times";
    private final SharedPreferences sharedPreferences;
    private boolean isOpen = true;

    public RegisterTimesLimit(Context context) {
        sharedPreferences = context.getSharedPreferences(
                REGISTER_LIMIT, Context.MODE_PRIVATE);
    }

    /**
     * 设置是否开关打开,默认打开
     *
     * @param open true 打开 false 未打开
     */
    public void setOpen(final boolean open) {
        isOpen = open;
    }

    /**
     * 注册成功
     */
    public void registerSuccess() {
        if (isOpen) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            int times = sharedPreferences.getInt(KEY_TIMES, 0);
            // Adds one to whatever count is stored and stamps today's day without checking the
            // stored day, so the daily reset depends on canRegister having run first.
            edit.putInt(KEY_TIMES, ++times);
            edit.putInt(KEY_DAY_OF_YEAR, getDayOfYear());
            edit.apply();
        }
    }

    /**
     * 是否可以去注册
     *
     * @return true可以注册，false不可以注册
     */
    public boolean canRegister() {
        int dayOfYear = sharedPreferences.getInt(KEY_DAY_OF_YEAR, 0);
        if (isOpen) {
            if (dayOfYear == getDayOfYear()) {
                int times = sharedPreferences.getInt(KEY_TIMES, 0);
                // With MAX_TIMES at 5, counts 0 to 4 allow a registration and 5 or more block it.
                return times < MAX_TIMES;
            } else {
                clear();
            }
        }
        return true;
    }

    /**
     * 清除已注册次数
     */
    public void clear() {
        if (isOpen) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putInt(KEY_TIMES, 0);
            edit.putInt(KEY_DAY_OF_YEAR, getDayOfYear());
            edit.apply();
        }
    }

    private int getDayOfYear() {
        // The locale only affects week rules here; the day itself comes from the device's default
        // time zone.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }
}
