/*
 * Rate-limits register and login attempts using one SharedPreferences file that keeps only the
 * latest operation. saveCurrentOperationTime records that operation's type, its time in seconds
 * and a counter. canContinue measures the seconds elapsed since then against a gap chosen by that
 * type and counter. Callers must save after each operation for the next check to see it. The
 * singleton holds no state of its own; all state lives in the preference file.
 */
package com.dorrivan.gamecenter.sdk.limit.register;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrivan.gamecenter.sdk.utils.LogUtil;

/**
 * 注册登录限制
 * 注册交互间隔60秒
 * 登录：未记录过操作次数时间隔60秒，只记录过一次操作时间隔10秒，其它情况间隔30秒
 */
public class RegisterAndLoginLimit {

    //注册操作
    public static final int OPERATION_REGISTER = 0;
    //登录操作
    public static final int OPERATION_LOGIN = 1;

    private static RegisterAndLoginLimit instance;
    //登录，2次登录操作时间限制30秒
    private static final int LOGIN_INTERVAL = 30;
    //注册，2次注册操作的时间限制是60秒
    private static final int REGISTER_INTERVAL = 60;
    //只记录过一次操作时，登录间隔10秒
    private static final int LOGIN_INTERVAL_FIRST_TIME = 10;

    //记录名称
    private static final String LIMIT_NAME = "dyb_limit_name";
    //上一次操作时间key
    private static final String KEY_TIME = "dyb_time_key";
    //记录操作类型的key
    private static final String KEY_OPERATION = "dyb_operation_key";
    /**
     * Counter of saved operations, capped at 2: 0 means none saved, 1 means one, 2 means two or
     * more. Register and login saves both advance it.
     */
    private static final String KEY_FIRST_TIME = "dyb_first_key";

    private RegisterAndLoginLimit() {
    }

    public static RegisterAndLoginLimit getInstance() {
        if (instance == null) {
            instance = new RegisterAndLoginLimit();
        }
        return instance;
    }


    public void saveCurrentOperationTime(Context context, int operationType) {
        if (operationType != OPERATION_LOGIN && operationType != OPERATION_REGISTER) {
            LogUtil.e("operation type error");
            return;
        }
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                LIMIT_NAME, Context.MODE_PRIVATE);
        int firstTime = mySharedPreferences.getInt(KEY_FIRST_TIME, 0);
        // Increments only from 0 or 1, so the counter goes 0, 1, 2 and then stays at 2.
        if (firstTime == 0 || firstTime == 1) {
            firstTime++;
        }
        // Times are stored in whole seconds to match the interval constants.
        long currentTime = System.currentTimeMillis() / 1000;
        LogUtil.i("saveCurrentOperationTime:currentTime=" + currentTime + ",operation=" + operationType + ", firstTime=" + firstTime);
        mySharedPreferences
                .edit()
                .putLong(KEY_TIME, currentTime)
                .putInt(KEY_OPERATION, operationType)
                .putInt(KEY_FIRST_TIME, firstTime)
                .apply();
    }

    /**
     * 是否可以继续操作
     *
     * @param context Context
     * @return true能,false不能
     */
    public boolean canContinue(Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                LIMIT_NAME, Context.MODE_PRIVATE);
        long lastTime = mySharedPreferences.getLong(KEY_TIME, 0);
        long currentTime = System.currentTimeMillis() / 1000;
        int operationType = mySharedPreferences.getInt(KEY_OPERATION, -1);
        int firstTime = mySharedPreferences.getInt(KEY_FIRST_TIME, 0);
        long interval = currentTime - lastTime;
        LogUtil.i("canContinue:currentTime=" + currentTime + ",operation=" + operationType + ", firstTime=" + firstTime + ", interval=" + interval);
        // No stored operation type means nothing was ever saved, so the action is allowed.
        if (operationType == -1) {
            //从未操作
            return true;
        } else if (operationType == OPERATION_REGISTER) {
            // Comparisons are strict: with REGISTER_INTERVAL at 60, a gap of exactly 60 seconds
            // still returns false.
            if (interval > REGISTER_INTERVAL) {
                return true;
            }
        } else if (operationType == OPERATION_LOGIN) {
            if (firstTime == 0) {
                if (interval > REGISTER_INTERVAL) {
                    return true;
                }
            } else if (firstTime == 1) {
                // Example: a first-ever login saved at 100 s stores counter 1. A check at 105 s
                // gives interval 5, which is not over 10, so it returns false, while 111 s passes.
                // After a second save the counter is 2 and the gap must exceed 30.
                if (interval > LOGIN_INTERVAL_FIRST_TIME) {
                    return true;
                }
            } else if (interval > LOGIN_INTERVAL) {
                return true;
            }
        } else {
            // A stored type that is neither register nor login lets the action proceed.
            return true;
        }
        return false;
    }


}
