/*
 * Handles the exit callback. Everything after the first '?' names the page that asked to exit, and
 * that page plugin's exit closes the window without dispatching a result.
 */
package com.belmedex.hywl.plugin;

import android.content.SharedPreferences;

import com.belmedex.hywl.HuoyanDebugLOG;
import com.belmedex.hywl.HuoyanSDK;

import java.util.Map;

public class ExitPlugin {
    SharedPreferences basePreferences;
    SharedPreferences.Editor basePrefEditor;
    Map<String, String> baseArgsMap;

    public ExitPlugin(SharedPreferences basePreferences, Map<String, String> baseArgsMap) {
        this.basePreferences = basePreferences;
        this.baseArgsMap = baseArgsMap;
    }
    public void callback(String data) {
        String callFrom= data.substring(data.indexOf("?")+ 1);
        HuoyanDebugLOG.i("exit from " + callFrom);
        // Prefix match on the source page. Unmatched sources are ignored.
        if (callFrom.indexOf("login") == 0) {
            HuoyanSDK.loginPlugin.exit();
        } else if (callFrom.indexOf("pay") == 0) {
            HuoyanSDK.payPlugin.exit();
        }
        else if (callFrom.indexOf("realverify") == 0) {
            HuoyanSDK.realverifyPlugin.exit();
        }
        else if (callFrom.indexOf("bindphone") == 0) {
            HuoyanSDK.bindphonePlugin.exit();
        }
    }
}
