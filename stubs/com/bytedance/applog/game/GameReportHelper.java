// Stand-in for Bytedance AppLog's game events (an ad-attribution service, not served): each event
// goes to AppLog's logger.
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.log("register method=" + method + ", success=" + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency,
                                       boolean isSuccess, int amount) {
        AppLog.log("purchase channel=" + channel + ", currency=" + currency + ", amount=" + amount + ", success=" + isSuccess);
    }
}
