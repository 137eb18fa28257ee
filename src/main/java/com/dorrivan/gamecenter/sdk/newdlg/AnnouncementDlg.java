/*
 * Shows a web page from a URL set beforehand in a dialog fragment with no title bar and a
 * transparent background, and lets the page close the dialog by calling onDialogClose through a
 * JavaScript bridge named dybJs. setUrl must run before the view is created, because onCreateView
 * loads the url field once. onStart then sizes the window by screen orientation, and a touch-down
 * anywhere on the window hides the soft keyboard.
 */
package com.dorrivan.gamecenter.sdk.newdlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;

import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class AnnouncementDlg extends BaseDialogFragment {
    /**
     * Read only once, by onCreateView; a value set after the view exists is not loaded.
     */
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Attached to the dialog's decor view, so a touch-down anywhere in the window hides the
     * keyboard; returning false lets the touch carry on to normal handling.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (inputMethodManager.isActive() && v != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //去掉dialog的标题，需要在setContentView()之前
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除Dialog的边框，使Dialog的四角成为直角，默认有弧度
        getDialog().getWindow().setBackgroundDrawableResource(ResourceUtil.getColor("dyb_usersdk_transparent"));
        //点击输入框以外的任意位置隐藏虚拟键盘
        getDialog().getWindow().getDecorView().setOnTouchListener(onTouchListener);
        View view = inflater.inflate(ResourceUtil.getLayout("dyb_announcement"), container);

        WebView webView = (WebView) view.findViewById(ResourceUtil.getId("web_view_announcement"));

        // 网页可通过 dybJs.onDialogClose() 关闭公告
        webView.addJavascriptInterface(this, "dybJs");

        // A plain client keeps followed links inside this web view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Wide viewport together with overview mode zooms the page out to fit the window width.
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        //设置支持Js
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        //设置进行加载
        webView.loadUrl(this.url);


        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null){
            // wh holds width at index 0 and height at index 1; a landscape 2400x1080 screen gives
            // a 1200x972 window, and a portrait 1080x2400 screen gives 1026x1200.
            int[] wh = SdkUtil.getScreenWidthAndHeight(getActivity());
            if (SdkUtil.isScreenLandscape(getActivity())){
                dialog.getWindow().setLayout((int) (wh[0] * 0.5), (int) (wh[1] * 0.9));
            }else{
                dialog.getWindow().setLayout((int) (wh[0] * 0.95), (int) (wh[1] * 0.5));
            }
        }
    }

    /**
     * The annotation exposes this method to page script as dybJs.onDialogClose(), which dismisses
     * the dialog.
     */
    @JavascriptInterface
    public void onDialogClose() {
        dismiss();
    }

    /**
     * Ignores the argument and always passes true, so no caller can make this dialog
     * non-cancelable.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(true);
    }
}
