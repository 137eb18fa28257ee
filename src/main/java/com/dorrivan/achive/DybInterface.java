package com.dorrivan.achive;

import android.webkit.JavascriptInterface;

public class DybInterface {

    private SimulatePyDlg dialog;

    public DybInterface(SimulatePyDlg dialog) {
        this.dialog = dialog;
    }

    /**
     * Any call from page script closes the dialog. The result string is ignored.
     */
    @JavascriptInterface
    public void onResult(String result) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
