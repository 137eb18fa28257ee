// Stand-in for the Tencent X5 web view's page client (a renderer, not served): the system
// behaviour, where a page loads its own links.
package com.tencent.smtt.sdk;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }
}
