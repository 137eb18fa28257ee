/*
 * Shows a simulated payment page in a dialog and turns the tester's choice into the SDK's pay
 * callbacks. The constructor builds a JavaScript-enabled WebView and loads HTML generated from the
 * order. It also registers a bridge object under the name that the page's buttons call. A chosen
 * result goes through report, which sends success with the stored order, or failure; cancelling
 * the dialog reports a cancel instead.
 */
package com.dorrivan.achive;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebView;

import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.helper.SDKHelper;

/**
 * The simulated pay page of simulate mode: a WebView showing the order, whose buttons report
 * "success" or "fail" through DybInterface ("dyb" in the page). Backing out cancels.
 */
public class SimulatePyDlg extends Dialog {
    /**
     * Kept so that a success is reported with the same order the page shows.
     */
    private final PayParams mParams;

    public SimulatePyDlg(Activity context, PayParams params) {
        super(context);
        mParams = params;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webView = new WebView(context);
        webView.setBackgroundColor(Color.WHITE);
        webView.getSettings().setJavaScriptEnabled(true);
        // Registered under "dyb" because the buttons built in page() call dyb.onResult; renaming
        // only one side breaks both buttons.
        webView.addJavascriptInterface(new DybInterface(this), "dyb");
        webView.loadDataWithBaseURL(null, page(params), "text/html", "utf-8", null);
        setContentView(webView);
        // Touching outside does not close the dialog, so the cancel listener, and with it
        // payCancel, runs only on back or an explicit cancel.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                SDKHelper.payCancel();
            }
        });
    }

    private static String page(PayParams params) {
        return "<html><body style='background:#FFFFFF;color:#222222;font-size:16px'>"
                + "<h3 style='background:#819FF7;color:#FFFFFF;padding:8px'>模拟支付</h3>"
                + "<p>" + TextUtils.htmlEncode(params.getProductName()) + " - " + TextUtils.htmlEncode(params.getMoney()) + "元</p>"
                + "<p>" + TextUtils.htmlEncode(params.getOrderId()) + "</p>"
                + "<button style='background:#2E7D32;color:#FFFFFF' onclick=\"dyb.onResult('success')\">支付成功</button> "
                + "<button style='background:#C62828;color:#FFFFFF' onclick=\"dyb.onResult('fail')\">支付失败</button>"
                + "</body></html>";
    }

    /**
     * The page's result, as the game's pay callback hears it.
     */
    public void report(String result) {
        // TextUtils.equals accepts null; any value other than exactly "success", null included, is
        // reported as a failure.
        if (TextUtils.equals(result, "success")) {
            SDKHelper.paySuccess(mParams);
        } else {
            SDKHelper.payFail();
        }
    }
}
