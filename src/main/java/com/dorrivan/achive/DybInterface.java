package com.dorrivan.achive;

import android.webkit.JavascriptInterface;

public class DybInterface {

    private SimulatePyDlg dialog;

    public DybInterface(SimulatePyDlg dialog) {
        this.dialog = dialog;
    }

    /**
     * Any call from page script reports the result and closes the dialog.
     */
    @JavascriptInterface
    public void onResult(String result) {
        if (dialog != null && dialog.isShowing()) {
            dialog.report(result);
            dialog.dismiss();
        }
    }
}
