/*
 * Hosts one SDK web page in a WebView and sizes the activity's window to a fraction of the screen.
 * currentCode is read from the start intent in onCreate. initView must run before openUrl, which
 * loads into mWebView.
 */
package com.belmedex.hywl;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belmedex.hywl.config.ConstFlag;
import com.belmedex.hywl.config.ConstSetting;
import com.belmedex.hywl.webview.HYWebChromeClient;
import com.belmedex.hywl.webview.HYWebViewClient;

/**
 * The activity that shows one SDK web page: a WebView in a window sized from ConstSetting.
 */
public class BaseActivity extends Activity {
    public WebView mWebView;
    /**
     * The action this activity was started for (sdkdata_actioncode), 0 once it is done.
     */
    public int currentCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 when the intent carries no such extra.
        currentCode = getIntent().getIntExtra(ConstFlag.SDKDATA_ACTIONCODE, 0);
    }

    public void initView() {
        mWebView = new WebView(this);
        mWebView.setId(ConstFlag.baseActivityViewId);
        mWebView.setBackgroundColor(getResources().getColor(R.color.transparent));
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new HYWebViewClient(mWebView));
        mWebView.setWebChromeClient(new HYWebChromeClient());
        // The WebView becomes the whole content view and replaces any earlier one.
        setContentView(mWebView);
    }

    public void show() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Landscape sizes the height from the screen height and then derives the width from that
        // height; portrait does the reverse. With a factor of 0.8 on a 1080-pixel-high screen the
        // height is 864, and each cast truncates toward zero.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.height = (int) (dm.heightPixels * ConstSetting.LANDSCAPE_HEIGHT);
            params.width = (int) (params.height * ConstSetting.LANDSCAPE_WIDTH);
        } else {
            params.width = (int) (dm.widthPixels * ConstSetting.PORTRAIT_WIDTH);
            params.height = (int) (params.width * ConstSetting.PORTRAIT_HEIGHT);
        }
        getWindow().setAttributes(params);
    }

    public void openUrl(String url, String ua) {
        // A null or empty ua keeps the WebView's current user agent.
        if (ua != null && !ua.isEmpty()) {
            mWebView.getSettings().setUserAgentString(ua);
        }
        openUrl(url);
    }

    public void openUrl(String url) {
        HuoyanDebugLOG.i("open " + url);
        mWebView.loadUrl(url);
    }
}
