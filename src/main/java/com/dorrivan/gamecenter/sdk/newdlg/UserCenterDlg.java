/*
 * Shows the user-center web page in a title-less dialog: onCreateView builds a WebView that runs
 * JavaScript and loads the address from HttpConstant, and the dialog can always be dismissed with
 * the back key.
 */
package com.dorrivan.gamecenter.sdk.newdlg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dorrivan.gamecenter.sdk.net.HttpConstant;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 用户中心：悬浮窗点开的网页
 */
public class UserCenterDlg extends BaseDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must run before the dialog window is shown, and onCreateView is called before that,
        // so the title bar is removed in time.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webView = new WebView(getActivity());
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(HttpConstant.getInstance().getUserCenter());
        return webView;
    }

    /**
     * The page has no close button, so the dialog always stays cancelable.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(true);
    }
}
