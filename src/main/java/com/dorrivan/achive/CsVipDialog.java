/*
 * Shows a web page in a dialog built entirely in code: a 40dp light blue title bar holding a close
 * label, above a WebView that loads the given URL. The window is sized from the screen width and
 * the orientation at construction time. Back steps through the page history before closing. Every
 * close goes through dismiss, which empties and destroys the WebView, so each instance shows its
 * page once and a new dialog must be made to show it again.
 */
package com.dorrivan.achive;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CsVipDialog extends Dialog {
    private Activity mContext;
    private String mUrl;
    private WebView mWebView;

    /**
     * The URL is loaded during construction, so loading starts before show is called.
     */
    public CsVipDialog(Activity context, String url){
        super(context);
        this.mContext = context;
        this.mUrl = url;
        initView();
    }

    private void initView(){
        // This must come before setContentView below, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout rootView = new LinearLayout(mContext);
        rootView.setBackgroundColor(Color.WHITE);
        rootView.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout titleView = new RelativeLayout(mContext);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // dip2px rounds by adding 0.5 before the int cast here; at density 2.75 the 40dp bar is
        // 110.5, stored as 110 pixels.
        titleLayoutParams.height = (int)dip2px(40);
        titleLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // END gravity places the close label at the right end of the bar, centred vertically.
        titleView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        titleView.setBackgroundColor(Color.parseColor("#87CEFA"));
        titleView.setLayoutParams(titleLayoutParams);
        TextView close = new TextView(mContext);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        closeParams.width = (int)dip2px(30);
        closeParams.height = (int)dip2px(30);
        closeParams.rightMargin = (int)dip2px(10);
        closeParams.addRule(RelativeLayout.START_OF);
        close.setLayoutParams(closeParams);
        close.setGravity(Gravity.CENTER);
        close.setText("关闭");
        close.setClickable(true);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check keeps a second tap from running dismiss again on the already
                // destroyed WebView.
                if (CsVipDialog.this.isShowing()) {
                    CsVipDialog.this.dismiss();
                }
            }
        });

        mWebView = new WebView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mWebView.setLayoutParams(layoutParams);
        // Settings and clients are installed before loadUrl, so the first request already uses
        // them.
        configWebview();
        mWebView.loadUrl(mUrl);
        titleView.addView(close);
        rootView.addView(titleView);
        rootView.addView(mWebView);
        this.setContentView(rootView);

        Window window = getWindow();
        //按屏幕宽度计算窗口大小
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        WindowManager.LayoutParams lp = window.getAttributes();
        Configuration mConfiguration = mContext.getResources().getConfiguration();
        int ori = mConfiguration.orientation;
        // The division happens before the multiply, so a 1085px-wide screen gives 1085 / 10 * 8 =
        // 864 pixels.
        lp.width = width / 10 * 8;
        // Portrait gives a square window; any other orientation halves the height, so a 2340px
        // width gives 1872 by 936.
        if(ori == Configuration.ORIENTATION_PORTRAIT) { //1
            //竖屏
            lp.height = lp.width;
        } else {
            //横屏
            lp.height = lp.width / 2;
        }
        window.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes only when there is nothing left to go back
        // to.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            dismiss();
        }
    }

    //dip转为PX
    public static float dip2px(float dipValue){
        // Uses the system display density, not the activity's; the float result is truncated by
        // the callers' int casts.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (dipValue * scale + 0.5f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The page is replaced with an empty document and history is cleared before destroy. Both
        // references are then dropped, so the dialog keeps no WebView or Activity afterwards.
        mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        mWebView.clearHistory();
        mWebView.destroy();
        mWebView = null;
        mContext = null;
    }


    private void configWebview() {

    	// JavaScript is on for script-driven pages, and LOAD_NO_CACHE makes every load come from
    	// the network.
    	mWebView.getSettings().setJavaScriptEnabled(true);
        // A wide viewport with overview mode scales the page to the window width.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // 适应屏幕分辨率
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //让webview支持服务器https存储在local storage的数据
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {
            //证书校验失败时中止加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops the load on any certificate error.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL not starting with "http" is handed to another app through ACTION_VIEW;
                // https also starts with "http", so it stays in the WebView. If no app can take
                // the intent, the exception is printed and ignored. Returning true stops the
                // WebView from loading that scheme itself, while false lets web links load in
                // place.
                if(url.startsWith("http") == false ){
                    try{
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        mContext.startActivity(intent);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    return true;
                }else{
                    return false;
                }
            }

            // The page and progress callbacks only call through to their defaults.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            //加载进度回调
            @Override
            public void onProgressChanged(WebView view,int progress) {
                super.onProgressChanged(view, progress);
            }
        });
    }

}
