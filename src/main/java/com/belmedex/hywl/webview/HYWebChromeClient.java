/*
 * Customizes WebView chrome callbacks. When the app cache reaches its limit, it grants twice the
 * required size: 5 MB needed gives a 10 MB quota. Each JavaScript console message is logged with
 * its source and line before the default handling runs.
 */
package com.belmedex.hywl.webview;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

import com.belmedex.hywl.HuoyanDebugLOG;

public class HYWebChromeClient extends WebChromeClient {

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        quotaUpdater.updateQuota(requiredStorage * 2);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

        String message = consoleMessage.message();
        int lineNumber = consoleMessage.lineNumber();
        String sourceID = consoleMessage.sourceId();
        if(message.indexOf("Uncaught") != -1){
            if(message.indexOf("Error") != -1){
            }
        }
        HuoyanDebugLOG.i("msg:"+message+", sourceID:"+sourceID+", lineNumber:"+lineNumber);

        return super.onConsoleMessage(consoleMessage);
    }
}
