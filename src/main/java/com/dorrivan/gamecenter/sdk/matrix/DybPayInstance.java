/*
 * Fetches the payment methods the server has enabled, then either opens the payment-method dialog
 * or reports failure. execute stores the game's listener in a static field, shows a progress
 * dialog and starts the query. On success the returned JSON goes to switchPayway, which accepts
 * either one known method or exactly one Alipay plus one WeChat entry. Failures go through
 * payFailed, which reads the static listener, so execute must have run first. The chosen pay info
 * and the method list reach the dialog only through its argument Bundle.
 */
package com.dorrivan.gamecenter.sdk.matrix;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorrivan.gamecenter.sdk.action.UserAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.bean.DybPayInfo;
import com.dorrivan.gamecenter.sdk.bean.PayWayInfo;
import com.dorrivan.gamecenter.sdk.bean.PayWayInfoBean;
import com.dorrivan.gamecenter.sdk.listener.DybSdkPayListener;
import com.dorrivan.gamecenter.sdk.newdlg.DybSelectPayDlg;
import com.dorrivan.gamecenter.sdk.utils.DybProgressDialogUtil;
import com.dorrivan.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.dorrivan.gamecenter.sdk.utils.ParseUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

import java.util.ArrayList;

/**
 * 调整支付方式的入口
 */
public class DybPayInstance {

    /**
     * Shared by every call: each execute overwrites it, and payFailed reports through it, so a
     * second execute before the first query answers redirects the first call's failures to the
     * newer listener.
     */
    public static DybSdkPayListener mPayListener;

    /**
     * 查询后台开放的支付方式，再进入支付方式dialog
     *
     * @param activity  需主界面跳转 请传主Activity，非主界面需要回调可以传其他的Activity
     * @param payInfo   支付传入的参数
     */
    public static void execute(Activity activity, DybPayInfo payInfo, DybSdkPayListener listener) {
        // Stored before the request because payFailed reads this field, not the parameter.
        mPayListener = listener;
        DybProgressDialogUtil.showProgressDialogUtil(activity);
        UserAction.checkPayWay(new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                // The progress dialog is closed on both outcomes before anything else runs.
                DybProgressDialogUtil.dismissDialog();
                String payWayJson = (String) obj;
                switchPayway(activity, payWayJson, payInfo);
            }

            @Override
            public void onFailed(Object obj) {
                DybProgressDialogUtil.dismissDialog();
                // A query failure goes to the listener passed in, with its payload cast to String.
                listener.onFailed((String) obj);
            }
        });
    }

    private static void switchPayway(Activity activity, String payWayJson, DybPayInfo payInfo) {
        // A payStatus of 0 means payment is closed: the user gets a toast, the game the failure,
        // and no dialog opens.
        PayWayInfoBean payWayInfoBean = ParseUtil.parsePayWayInfoBean(payWayJson);
        if (payWayInfoBean.getPayStatus() == 0) {//未开启
            payFailed(activity, "pay_closed");
            return;
        }

        // An empty list takes the else branch, where no flag gets set, so it ends in
        // invalid_pay_params.
        ArrayList<PayWayInfo> payWayInfoList = payWayInfoBean.getPayWayInfoList();
        // With a single method, its class picks the display name and its id becomes the pay way;
        // for example class "sdkalipay" with id 7 sets payName 支付宝 and payWay "7" before the
        // dialog opens.
        if (payWayInfoList.size() == 1) {
            PayWayInfo payWayInfo = payWayInfoList.get(0);
            switch (payWayInfo.getPayWayClass()) {
                case "sdkwxpay":
                    payInfo.setPayName("微信");
                    payInfo.setPayWay(String.valueOf(payWayInfo.getPayWayId()));
                    enterSelectPayWayDlg(activity, payInfo, payWayInfoList);
                    break;
                case "sdkalipay":
                    payInfo.setPayName("支付宝");
                    payInfo.setPayWay(String.valueOf(payWayInfo.getPayWayId()));
                    enterSelectPayWayDlg(activity, payInfo, payWayInfoList);
                    break;
                case "analogpay":
                    payInfo.setPayName("模拟支付");
                    payInfo.setPayWay(String.valueOf(payWayInfo.getPayWayId()));
                    enterSelectPayWayDlg(activity, payInfo, payWayInfoList);
                    break;
                default:
                    // Any other class string is rejected without opening a dialog.
                    payFailed(activity, "invalid_pay_params");
            }
        } else {
            //判断支付宝和微信支付选择dialog
            boolean isAliPay = false;
            boolean isWxPay = false;
            int wxPayId = 0, aliPayId = 0;
            // If a class appears twice, the later entry's id wins.
            for (PayWayInfo item : payWayInfoList) {
                if (TextUtils.equals(item.getPayWayClass(), "sdkalipay")) {
                    aliPayId = item.getPayWayId();
                    isAliPay = true;
                }
                if (TextUtils.equals(item.getPayWayClass(), "sdkwxpay")) {
                    wxPayId = item.getPayWayId();
                    isWxPay = true;
                }
            }
            // Passes only for a two-entry list holding one Alipay and one WeChat entry, both with
            // nonzero ids; three entries, two Alipay entries, or a zero id all fail.
            if (isAliPay && isWxPay && payWayInfoList.size() == 2 && wxPayId != 0 && aliPayId != 0) {
                //入支付宝和微信支付选择dialog
                enterSelectPayWayDlg(activity, payInfo, payWayInfoList);
            } else {
                payFailed(activity, "invalid_pay_params");
            }
        }
    }

    /**
     * The user sees why pay cannot go on, and the game is told.
     */
    private static void payFailed(Activity activity, String msgName) {
        // msgName is a resource name; ResourceUtil turns it into an id and the activity into text,
        // so the toast and the listener get the same string.
        String msg = activity.getString(ResourceUtil.getString(msgName));
        SdkUtil.toast(activity, msg);
        mPayListener.onFailed(msg);
    }

    /**
     * 进入支付方式Dlg
     */
    private static void enterSelectPayWayDlg(Activity activity, DybPayInfo payInfo, ArrayList<PayWayInfo> payWayInfoList) {
        DybSelectPayDlg selectPayDlg = new DybSelectPayDlg();
        Bundle bundle = new Bundle();
        // The method list and pay info travel in the dialog's arguments under these two keys.
        bundle.putParcelableArrayList("PayWayInfoList", payWayInfoList);
        bundle.putSerializable("payInfo", payInfo);
        selectPayDlg.setArguments(bundle);
        // Shown on the activity's platform FragmentManager with the tag "selectPayDlg".
        FragmentManagerDlgUtils.showDialog(activity.getFragmentManager(), selectPayDlg, "selectPayDlg");
    }
}
