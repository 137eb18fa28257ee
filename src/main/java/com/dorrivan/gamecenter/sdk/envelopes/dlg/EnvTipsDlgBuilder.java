/*
 * Six static helpers build an EnvTipsDlg from fixed string resources and show it below the given
 * view. They differ only in the title, message and confirm-label keys. Each passes null as the
 * cancel listener, so cancel always just dismisses. The caller's listener handles confirm; it gets
 * the popup and must dismiss it itself, while a null listener makes confirm dismiss too.
 */
package com.dorrivan.gamecenter.sdk.envelopes.dlg;

import android.content.Context;
import android.view.View;

import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;

public class EnvTipsDlgBuilder {

    public static void showSwitchAccountDlg(Context context, View view, OnDialogClickListener onDialogClickListener){
        // String keys are resolved to int resource ids by ResourceUtil.getString, and setText
        // loads them from those ids.
        new EnvTipsDlg.Builder(context)
                .setTitle(ResourceUtil.getString("switch_account"))
                .setMessage(ResourceUtil.getString("switch_account_tips"))
                .setNegativeButton(ResourceUtil.getString("dyb_cancel"), null)
                .setPositiveButton(ResourceUtil.getString("dyb_sure"), onDialogClickListener)
                .showAsDropDown(view);
    }

    /**
     * Same pattern with the open_qq_tips message and the dyb_open confirm label.
     */
    public static void showOpenQqDlg(Context context, View view, OnDialogClickListener onDialogClickListener){
        new EnvTipsDlg.Builder(context)
                .setTitle(ResourceUtil.getString("connect_customer_service"))
                .setMessage(ResourceUtil.getString("open_qq_tips"))
                .setNegativeButton(ResourceUtil.getString("dyb_cancel"), null)
                .setPositiveButton(ResourceUtil.getString("dyb_open"), onDialogClickListener)
                .showAsDropDown(view);
    }

    public static void showOpenWxDlg(Context context, View view, OnDialogClickListener onDialogClickListener){
        new EnvTipsDlg.Builder(context)
                .setTitle(ResourceUtil.getString("bind_wx"))
                .setMessage(ResourceUtil.getString("open_wx_tips"))
                .setNegativeButton(ResourceUtil.getString("dyb_cancel"), null)
                .setPositiveButton(ResourceUtil.getString("dyb_open"), onDialogClickListener)
                .showAsDropDown(view);
    }

    /**
     * The two binding prompts share the dyb_notification title and the dyb_binding label; they
     * differ only in the message key.
     */
    public static void showBindingWxDlg(Context context, View view, OnDialogClickListener onDialogClickListener){
        new EnvTipsDlg.Builder(context)
                .setTitle(ResourceUtil.getString("dyb_notification"))
                .setMessage(ResourceUtil.getString("please_bind_wx"))
                .setNegativeButton(ResourceUtil.getString("dyb_cancel"), null)
                .setPositiveButton(ResourceUtil.getString("dyb_binding"), onDialogClickListener)
                .showAsDropDown(view);
    }

    /**
     * Uses the same dyb_open confirm label as the two other "open" prompts.
     */
    public static void showOpenAliPayDlg(Context context, View view, OnDialogClickListener onDialogClickListener){
        new EnvTipsDlg.Builder(context)
                .setTitle(ResourceUtil.getString("bind_alipay"))
                .setMessage(ResourceUtil.getString("open_alipay_tips"))
                .setNegativeButton(ResourceUtil.getString("dyb_cancel"), null)
                .setPositiveButton(ResourceUtil.getString("dyb_open"), onDialogClickListener)
                .showAsDropDown(view);
    }

    public static void showBindingAlipayDlg(Context context, View view, OnDialogClickListener onDialogClickListener){
        new EnvTipsDlg.Builder(context)
                .setTitle(ResourceUtil.getString("dyb_notification"))
                .setMessage(ResourceUtil.getString("please_bind_alipay"))
                .setNegativeButton(ResourceUtil.getString("dyb_cancel"), null)
                .setPositiveButton(ResourceUtil.getString("dyb_binding"), onDialogClickListener)
                .showAsDropDown(view);
    }
}
