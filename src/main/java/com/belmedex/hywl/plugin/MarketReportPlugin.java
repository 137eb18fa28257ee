/*
 * Copies the four third-party ids and keys from MarketPlugin's static fields into its own and
 * gates each event report on MarketPlugin.isMarketReport. MarketPlugin calls these hooks only
 * after filling its fields, so the copies reflect the latest setup arguments.
 */
package com.belmedex.hywl.plugin;

import android.content.Context;

import java.util.Map;

public class MarketReportPlugin {

    /**
     * Only marketReportInit sets this; the create hooks refresh the copied values without touching
     * it.
     */
    public static boolean isInit = false;
    public static String marketAppId = "";
    public static String marketAppKey = "";
    public static String marketGameId = "";
    public static String marketGameKey = "";

    public static void marketReportInit( Context context ) {
        marketAppId = MarketPlugin.marketAppId;
        marketAppKey = MarketPlugin.marketAppKey;
        marketGameId = MarketPlugin.marketGameId;
        marketGameKey = MarketPlugin.marketGameKey;
        isInit = true;
    }

    /*
    注册生命周期回调函数:onCreateApplication
     */
    public static void marketReportOnCreateApplication(Context context) {

        marketAppId = MarketPlugin.marketAppId;
        marketAppKey = MarketPlugin.marketAppKey;
        marketGameId = MarketPlugin.marketGameId;
        marketGameKey = MarketPlugin.marketGameKey;

    }

    /*
    注册生命周期回调函数:onCreate
     */
    public static void marketReportOnCreate(Context context) {

        marketAppId = MarketPlugin.marketAppId;
        marketAppKey = MarketPlugin.marketAppKey;
        marketGameId = MarketPlugin.marketGameId;
        marketGameKey = MarketPlugin.marketGameKey;

    }

    /*
    注册生命周期回调函数:onResume
     */
    public static void marketReportOnResume(Context context) {

    }

    /*
    注册生命周期回调函数:onPause
     */
    public static void marketReportOnPause(Context context) {

    }


    public static void marketReportOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    //  进入游戏上报
    public static void marketReportEnterGame(Context context, String url, Map<String, String> data) {
        // Returns early unless the login callback marked this install as matched, with
        // is_match_belong equal to "1".
        if(!MarketPlugin.isMarketReport()) {
            return;
        }
    }

    // 创建角色上报
    public static void marketReportCreateRole(Context context, String url, Map<String, String> data) {
        if(!MarketPlugin.isMarketReport()) {
            return;
        }
    }

    // 等级提升上报
    public static void marketReportLevelUp(Context context, String url, Map<String, String> data) {
        if(!MarketPlugin.isMarketReport()) {
            return;
        }

    }

    // 支付上报
    public static void marketReportPay(Context context) {
        if(!MarketPlugin.isMarketReport()) {
            return;
        }

        // A value of "1", set by MarketPlugin.marketReportPay after a successful order check,
        // makes the method return; a missing entry falls through.
        String isfinishpay = MarketPlugin.orderDataMap.get( "is_finish_pay" );
        if (isfinishpay != null) {
            if( isfinishpay.equals("1") ) {
                return;
            }
        }
    }

}
