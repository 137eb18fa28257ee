/*
 * Keeps one static progress dialog tied to the context it was built for. Showing with the same
 * context reuses and reshows that dialog; a different context first closes the old one and then
 * builds a new one.
 */
package com.dorrivan.gamecenter.sdk.utils;

import android.content.Context;

import com.dorrivan.gamecenter.sdk.view.CustomProgressDialog;

public class DybProgressDialogUtil {
    private static CustomProgressDialog dialog;

    public DybProgressDialogUtil() {
    }

    private static Context mContext;

    public static void showProgressDialogUtil(Context context) {
        if (context == null) return;
        //mContext  保证在不同地方开启不同dialog
        if (null == dialog || !context.equals(mContext)) {
            // the last context's dialog, if still on screen, closes first
            if (null != dialog && dialog.getWindow().getDecorView().isAttachedToWindow()) {
                dialog.dismiss();
            }
            mContext = context;
            dialog = new CustomProgressDialog(context, ResourceUtil.getStyle("CustomDialog"));
        }
        dialog.show();
    }

    //关闭进度对话框
    public static void dismissDialog() {
        if (null != dialog) {
            // The dialog and its context stay cached after dismissing, so the next show with that
            // context reopens the same dialog.
            dialog.dismiss();
        }
    }
}
