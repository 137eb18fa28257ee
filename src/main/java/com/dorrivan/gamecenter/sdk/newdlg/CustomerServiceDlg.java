/*
 * Shows a support web page in a dialog built entirely in code: a 40dp bar holding a close label
 * sits above a platform WebView, and the window is sized to the full display. Every close path,
 * whether the label, the back key once history is exhausted, or any other dismiss call, goes
 * through a confirmation alert. Only confirming really closes the dialog, and it then empties and
 * destroys the web view and clears the mWebView and mContext fields. The URL is loaded once,
 * during construction. Links with a scheme other than http or https go to other apps, and SSL
 * errors cancel the load.
 */
package com.dorrivan.gamecenter.sdk.newdlg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CustomerServiceDlg extends Dialog {

    private String mUrl;
    private WebView mWebView;
    /**
     * Used for building views, the confirmation alert and starting intents; set to null once a
     * close is confirmed.
     */
    private Activity mContext;

    public CustomerServiceDlg(Activity context, String url) {
        super(context);
        mContext = context;
        mUrl = url;
        initView();
    }


    private void initView() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout out = new LinearLayout(mContext);
        out.setBackgroundColor(Color.WHITE);
        out.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout rl = new RelativeLayout(mContext);
        // The MATCH_PARENT values passed to the constructor are overwritten next; the bar ends up
        // full width and 40dp tall in pixels.
        LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rlParams.height = (int) dip2px(40);
        rlParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        // End plus center-vertical gravity puts the close label at the right edge, centred in the
        // bar's height.
        rl.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        rl.setBackgroundColor(Color.parseColor("#87CEFA"));
        rl.setLayoutParams(rlParams);
        TextView tvClose = new TextView(mContext);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        closeParams.width = (int) dip2px(30);
        closeParams.height = (int) dip2px(30);
        closeParams.rightMargin = (int) (dip2px(10));
        closeParams.addRule(RelativeLayout.START_OF);
        tvClose.setLayoutParams(closeParams);
        tvClose.setGravity(Gravity.CENTER);
        tvClose.setText("关闭");
        tvClose.setClickable(true);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The guard keeps a tap on a hidden dialog from popping up the confirmation alert.
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        mWebView = new WebView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        mWebView.setLayoutParams(layoutParams);
        // 设置webView
        configWebview();
        // 加载网页
        mWebView.loadUrl(mUrl);
        // The bar holds only the close label; stacking the bar and then the web view vertically
        // lets the web view take the height left below the 40dp bar.
        rl.addView(tvClose);
        out.addView(rl);
        out.addView(mWebView);
        setContentView(out);
        Window dialogWindow = getWindow();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The window takes the display's full pixel size; for example, a 1080x2340 display gives a
        // 1080x2340 dialog.
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Configuration mConfiguration = mContext.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向

        lp.width = width; // 宽度
        lp.height = height; // 高度
        dialogWindow.setAttributes(lp);
        // Touches outside the window do not close it; closing goes through the label, the back key
        // or dismiss.
        setCanceledOnTouchOutside(false);

    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history; only at the first page does it call dismiss, which
        // asks for confirmation.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            dismiss();
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static float dip2px(float dpValue) {
        // Uses the system display density, not the dialog's context, and adds 0.5 so the caller's
        // int cast rounds: at density 2.75, 40dp gives 110.5, which becomes 110, and 30dp gives
        // 83.0, which becomes 83.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (dpValue * scale + 0.5f);
    }


    @Override
    public void dismiss() {
        // Overriding dismiss routes every close through this alert; the negative button has no
        // listener and only closes the alert, leaving the dialog open.
        new AlertDialog.Builder(mContext).setTitle("提示")
                .setMessage("结束本次对话吗？")
                .setNegativeButton("再聊聊", null)
                .setPositiveButton("是的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 关闭 Dialog
                        CustomerServiceDlg.super.dismiss();
                        // 清除数据
                        mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                        // After destroy the field is nulled, so onBackPressed's null check sends
                        // back straight to dismiss; treat the instance as single-use after a
                        // confirmed close.
                        mWebView.clearHistory();
                        mWebView.destroy();
                        mWebView = null;
                        mContext = null;
                    }
                }).show();
    }

    /**
     * 配置webview
     */
    private void configWebview() {
        // 获取WebSettings对象
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are enabled for pages that depend on script and local
        // storage.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 不读取缓存，直接联网请求
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // LOAD_NO_CACHE makes each load come from the network instead of the cache.
        mWebView.setVerticalScrollBarEnabled(false);
        // 允许JS弹窗
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page is not shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL not starting with "http" (https included), such as a tel: link, goes to
                // an ACTION_VIEW intent. Returning true stops the web view from loading it itself;
                // if no app can open it, the exception is printed and the link is ignored.
                // Returning false lets the web view load http and https links itself.
                if (!url.startsWith("http")) {
                    // 处理非http协议URL
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                return false;
            }

            // These page and progress overrides only call the base class and add no behaviour.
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
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

}
