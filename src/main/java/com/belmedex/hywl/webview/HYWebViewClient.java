/*
 * Steers page loading for a WebView. It cancels pages with certificate errors and shows an error
 * message when a load fails. HuoyanSDK gets the first chance to take over each URL, and the URL of
 * each intercepted request is reported to MarketPlugin. When a page finishes, the WebView given to
 * the constructor is made visible; this is the view it holds, not necessarily the view passed to
 * the callback.
 */
package com.belmedex.hywl.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belmedex.hywl.HuoyanSDK;
import com.belmedex.hywl.HuoyanSdkUtil;
import com.belmedex.hywl.plugin.MarketPlugin;

public class HYWebViewClient extends WebViewClient {

    public WebView mWebView;

    public HYWebViewClient(WebView wv){
        this.mWebView = wv;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书无效时拒绝加载
        handler.cancel();
    }

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        finishLoadedWebView();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Log.i("hywlapk", "errorCode: " + errorCode + ", desc: " + description + ", url: " + failingUrl);
        HuoyanSdkUtil.showErrorMsg(view, "网络链接异常,无法处理此请求!", failingUrl);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A true answer from HuoyanSDK means it has taken the URL and the WebView does not load
        // it; otherwise the default decision applies.
        if(HuoyanSDK.doWebViewOverrideUrlLoading(url)){
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    private void finishLoadedWebView()
    {
        try{
            // Only an INVISIBLE view is switched to VISIBLE; a GONE view stays hidden, and a
            // visible one is left alone.
            if(mWebView.getVisibility() == View.INVISIBLE){
                mWebView.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

        // Runs for each resource request, not only the main page. Reporting errors are caught so
        // the load goes on, and the base class response is returned, which means normal loading.
        try{
            if(request.getUrl() != null){
                MarketPlugin.marketReportLog(HuoyanSDK.mContext, request.getUrl().toString());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return super.shouldInterceptRequest(view, request);


    }
}
