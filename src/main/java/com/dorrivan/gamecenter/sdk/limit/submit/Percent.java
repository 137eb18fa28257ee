/*
 * Decides at random whether to submit a pay event, using a percent taken from the common info, and
 * keeps the last result in a static flag that shouldSubmitTemp reads back without drawing again.
 */
package com.dorrivan.gamecenter.sdk.limit.submit;

import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;

import java.util.Locale;
import java.util.Random;

/**
 * 百分比辅助
 */

public class Percent {


    /**
     * Starts true, so shouldSubmitTemp returns true before any draw has been made.
     */
    private static boolean tempValue =true;

    /**
     * 是否应该触发事件
     *
     * @param percentValue 比率(单位为百分比)
     * @return 布尔值
     */
    public static boolean shouldSubmit(int percentValue) {
        if (percentValue <= 0) {
            return false;
        }
        if (percentValue >= 100) {
            return true;
        }
        Random random = new Random();
        // Draws 1 to 100, so a percentValue of 30 returns true for draws 1 through 30.
        int value = random.nextInt(100) + 1;
        return value <= percentValue;
    }


    public static boolean shouldSubmit(){
        final int percentValue= DybCommonInfo.getCommonInfo().getSubmitPayEventPercent();
        LogUtil.i(String.format(Locale.CHINA,"submit percent=%s",percentValue));
        tempValue= shouldSubmit(percentValue);
        return tempValue;
    }


    public static boolean shouldSubmitTemp(){
        return tempValue;
    }
}
