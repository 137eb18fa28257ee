/*
 * Runs a payment page in a WebView and reports the order's outcome to the SDK's pay listener.
 * onCreate reads the order id, pay URL and DybPayInfo from the launching intent and loads the URL;
 * MyWebViewClient sends WeChat and Alipay payment links and any non-HTTP(S) scheme to outside
 * apps. The back key, onWebBack and the page's dybJs.backToGame all lead to queryPayResult, which
 * shows a progress dialog and asks the server for the order's result. Failures are retried through
 * QueryNum until its limit, then the listener gets onFailed; a success calls onSuccess; both end
 * by finishing the activity.
 */
package com.dorrivan.gamecenter.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.dorrivan.gamecenter.sdk.action.UserAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.bean.DybPayInfo;
import com.dorrivan.gamecenter.sdk.manager.QueryNum;
import com.dorrivan.gamecenter.sdk.matrix.DybPayInstance;
import com.dorrivan.gamecenter.sdk.utils.DybProgressDialogUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.dorrivan.gamecenter.sdk.utils.ToutiaoUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class H5WebActivity extends Activity {
    private String payUrl;
    private String sdkOrderId;
    private DybPayInfo payInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayout("dyb_activity_h5_web"));
        WebView webView = (WebView) findViewById(ResourceUtil.getId("web_view"));
        // Replaced at 360, so MyWebViewClient is the client that handles links.
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        MyWebViewClient myWebViewClient = new MyWebViewClient();
        webView.setWebViewClient(myWebViewClient);
        Intent intent = getIntent();
        // The extras "orderId", "payUrl" and "payInfo" must be set by the launcher: sdkOrderId is
        // what queryAction asks about and payInfo supplies the amount on success.
        sdkOrderId = intent.getStringExtra("orderId");
        payUrl = intent.getStringExtra("payUrl");
        payInfo = (DybPayInfo) intent.getSerializableExtra("payInfo");
        // Exposes backToGame, the only @JavascriptInterface method here, to page script as dybJs.
        webView.addJavascriptInterface(this, "dybJs");
        webView.loadUrl(payUrl);
    }

    /**
     * The View argument is unused; the effect is the same as the back key.
     */
    public void onWebBack(View view) {
        queryPayResult();
    }

    @Override
    public void onBackPressed() {
        queryPayResult();
    }

    private void toLoadInnerApp(String url) {
        try {
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setData(Uri.parse(url));
            startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            SdkUtil.log("url=" + url);
            // When WeChat is missing a toast is shown; returning true in either case keeps the
            // WebView from loading the weixin scheme itself.
            if (url.startsWith("weixin://wap/pay?")) {// 如果是微信链接，使用微信的方式打开。
                if (SdkUtil.isWeixinAvilible(getApplicationContext())) {
                    SdkUtil.log("wxPay");
                    toLoadInnerApp(url);
                } else {
                    SdkUtil.toast(H5WebActivity.this, getResources().getString(ResourceUtil.getString("dyb_not_installed_wechat")));
                }
                return true;
            } else if (url.startsWith("alipays://platformapi/startApp?")) {// 如果是支付宝链接，使用支付宝的方式打开。
                if (SdkUtil.isAlipayAvaliable(getApplicationContext())) {
                    SdkUtil.log("aliPay");
                    toLoadInnerApp(url);
                }
                // Without Alipay installed the link is consumed and nothing opens.
                return true;
            } else if (!(url.toLowerCase().startsWith("https://") || url.toLowerCase().startsWith("http://"))) {// 其他协议交给外部应用打开
                toLoadInnerApp(url);
                return true;
            }
            // Plain HTTP(S) pages load inside the WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @JavascriptInterface
    public void backToGame() {
        queryPayResult();
    }

    private void queryPayResult() {
        // The dialog stays up through every retry and is dismissed only on success or on the final
        // failure.
        DybProgressDialogUtil.showProgressDialogUtil(this);
        queryAction();
    }

    private void queryAction() {
        UserAction.onQueryPayResult(sdkOrderId, new UserActionListener() {
            @Override
            public void onSuccess(Object object) {
                // Resets the retry count so the next payment query starts from zero.
                QueryNum.getInstance().reset();
                DybProgressDialogUtil.dismissDialog();
                // Passes the amount divided by 100, e.g. 600 gives 6.
                ToutiaoUtil.onPay(payInfo.getMoney() / 100);
                SdkUtil.log("pay success");
                if (DybPayInstance.mPayListener != null) {
                    SdkUtil.toastDebug(H5WebActivity.this, ResourceUtil.getString("dyb_pay_success"));
                    DybPayInstance.mPayListener.onSuccess();
                } else {
                    SdkUtil.toast(H5WebActivity.this, "mPayListener is null");
                }
                finish();
            }

            @Override
            public void onFailed(Object object) {
                // Each failure below the limit adds one and queries again at once, with no delay,
                // so the number of server calls is bounded only by QueryNum's limit.
                if (QueryNum.getInstance().isAttachMax()) {
                    QueryNum.getInstance().reset();
                    DybProgressDialogUtil.dismissDialog();
                    // The failure object is cast to String, so UserAction must report failures as
                    // text.
                    String payFailedResult = (String) object;
                    SdkUtil.log(payFailedResult);
                    if (DybPayInstance.mPayListener != null) {
                        DybPayInstance.mPayListener.onFailed(payFailedResult);
                    } else {
                        SdkUtil.toast(H5WebActivity.this, "mPayListener is null");
                    }
                    finish();
                } else {
                    QueryNum.getInstance().addOne();
                    queryAction();
                }
            }
        });
    }
}
