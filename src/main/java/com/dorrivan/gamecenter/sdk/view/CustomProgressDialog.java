/*
 * A dialog that shows only a ProgressBar and cannot be dismissed with the back key, so the code
 * that shows it must also dismiss it.
 */
package com.dorrivan.gamecenter.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 网络请求时的加载框
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
