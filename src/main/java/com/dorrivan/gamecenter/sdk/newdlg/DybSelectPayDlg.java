/*
 * Lets the player choose a payment method in a dialog fragment and then starts the payment.
 * onCreate reads the order and the list of pay ways from the arguments, and onCreateView builds
 * one SelectPayLayout per pay way, with dividers between them. A tap sends payOrder with that
 * layout's pay-way id. On success the order is reported through submitPay and H5WebActivity opens
 * with the pay URL; on either outcome the progress dialog is hidden and the SDK dialogs are
 * dismissed. Cancel and failures reach the static DybPayInstance.mPayListener.
 */
package com.dorrivan.gamecenter.sdk.newdlg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrivan.gamecenter.sdk.action.UserAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.activity.H5WebActivity;
import com.dorrivan.gamecenter.sdk.bean.DybPayInfo;
import com.dorrivan.gamecenter.sdk.bean.PayWayInfo;
import com.dorrivan.gamecenter.sdk.bean.SubmitDataBean;
import com.dorrivan.gamecenter.sdk.matrix.DybPayInstance;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.utils.DybProgressDialogUtil;
import com.dorrivan.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.ParseUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.dorrivan.gamecenter.sdk.utils.UserAccountUtil;
import com.dorrivan.gamecenter.sdk.view.SelectPayLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DybSelectPayDlg extends BaseDialogFragment {
    private DybPayInfo payInfo;
    private ArrayList<PayWayInfo> payWayList;

    /**
     * Written by the click listener after payOrder has been called, and read by submitPay from the
     * order success callback.
     */
    private String paymentType; // WXPAY，ALIPAY

    /**
     * The back button counts as a cancel: the pay listener gets "cancel" before the dialog closes.
     */
    View.OnClickListener closeDlgListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (DybPayInstance.mPayListener != null) {
                DybPayInstance.mPayListener.onFailed("cancel");
            }
            dismiss();
        }
    };
    View.OnClickListener onPayLayoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof SelectPayLayout) {
                String payWay = ((SelectPayLayout) v).getPayWay();
                payOrder(payWay);
                // Id "32" maps to "WXPAY"; every other id, including the simulated one, maps to
                // "ALIPAY".
                paymentType = TextUtils.equals(payWay, "32") ? "WXPAY" : "ALIPAY";
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments holding "payInfo" and "PayWayInfoList"; payInfo is then changed in
        // place by payOrder.
        payInfo = (DybPayInfo) getArguments().getSerializable("payInfo");
        payWayList = getArguments().getParcelableArrayList("PayWayInfoList");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除Dialog的边框，使Dialog的四角成为直角，默认有弧度
        getDialog().getWindow().setBackgroundDrawableResource(ResourceUtil.getColor("dyb_transparent"));
        View view = inflater.inflate(ResourceUtil.getLayout("dyb_user_select_pay"), container);
        // title
        ImageButton imgBack = (ImageButton) view.findViewById(ResourceUtil.getId("img_back"));
        imgBack.setOnClickListener(closeDlgListener);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(ResourceUtil.getId("ll_pay_way"));
        // Walks the list from last to first, so [A, B, C] appears as C, divider, B, divider, A;
        // each tag keeps the entry's original index.
        for (int i = payWayList.size() - 1; i >= 0; i--) {
            PayWayInfo payWayInfo = payWayList.get(i);
            SelectPayLayout selectPayLayout = new SelectPayLayout(getActivity());
            SdkUtil.log(String.valueOf(payWayInfo.getPayWayId()));
            selectPayLayout.setTag(i);
            selectPayLayout.setPayWay(String.valueOf(payWayInfo.getPayWayId()));
            selectPayLayout.setOnClickListener(onPayLayoutClickListener);
            // Entries are matched by their display name; an unknown name gets the Alipay icon and
            // no button text from this code.
            if (TextUtils.equals(payWayInfo.getName(), "微信支付")) {
                selectPayLayout.setImageId(ResourceUtil.getMipmap("dyb_wx_pay"));
                selectPayLayout.setBtnText(ResourceUtil.getString("dyb_wx_pay"));
                selectPayLayout.setRecommend(true);
            } else if (TextUtils.equals(payWayInfo.getName(), "支付宝支付")) {
                selectPayLayout.setImageId(ResourceUtil.getMipmap("dyb_ali_pay"));
                selectPayLayout.setBtnText(ResourceUtil.getString("dyb_ali_pay"));
            } else if (TextUtils.equals(payWayInfo.getName(), "模拟充值")) {
                selectPayLayout.setImageVisible(View.INVISIBLE);
                selectPayLayout.setBtnText(ResourceUtil.getString("dyb_simulate_pay"));
            } else {
                selectPayLayout.setImageId(ResourceUtil.getMipmap("dyb_ali_pay"));
            }
            linearLayout.addView(selectPayLayout);
            // 根据有几种支付方式循环创建几个对应view
            // 每个支付方式代表view之间添加一条分隔线
            if (i != 0) {
                // Each divider is 1dp tall and full width, with 8dp padding at each side.
                int ivWidth = SdkUtil.dip2px(getActivity(), 8);
                int ivHeight = SdkUtil.dip2px(getActivity(), 1);
                ImageView imageView = new ImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ivHeight);
                imageView.setLayoutParams(params);
                imageView.setPadding(ivWidth, 0, ivWidth, 0);
                imageView.setImageResource(ResourceUtil.getColor("dyb_usersdk_divider"));
                linearLayout.addView(imageView);
            }
        }
        return view;
    }

    /**
     * Stores the chosen pay way in the shared payInfo and shows progress on the SDK activity
     * before the order request goes out.
     */
    private void payOrder(String payWay) {
        SdkUtil.log("payWay=" + payWay);
        payInfo.setPayWay(payWay);
        DybProgressDialogUtil.showProgressDialogUtil(DybSdkMatrix.getActivity());
        UserAction.payOrder(payInfo, new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                // If "order_id" or "pay_url" is missing, no pay page opens and the game hears of
                // the failure; progress is still hidden and the dialogs closed.
                try {
                    JSONObject jsonObject = (JSONObject) obj;
                    String sdkOrder = jsonObject.getString("order_id");
                    // submitPay runs before pay_url is read, so an order is reported even when a
                    // missing pay_url stops the pay page from opening.
                    submitPay(sdkOrder);
                    Intent intent = new Intent(DybSdkMatrix.getActivity(), H5WebActivity.class);
                    intent.putExtra("payUrl", jsonObject.getString("pay_url"));
                    intent.putExtra("orderId", sdkOrder);
                    intent.putExtra("payInfo", payInfo);
                    DybSdkMatrix.getActivity().startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendPayFailed(e.getMessage());
                }
                DybProgressDialogUtil.dismissDialog();
                // Runs for both a parsed and a failed response, so the chooser never stays open
                // after the order call returns.
                FragmentManagerDlgUtils.dismissAll(getFragmentManager());
            }

            @Override
            public void onFailed(Object obj) {
                // The failure payload is taken as a String message, sent to the pay listener and
                // also shown as a toast.
                sendPayFailed((String) obj);
                SdkUtil.toast(DybSdkMatrix.getActivity(), (String) obj);
                DybProgressDialogUtil.dismissDialog();
                FragmentManagerDlgUtils.dismissAll(getFragmentManager());
            }
        });
    }

    /**
     * Builds a "PAY" report that pairs the server's order id with the game's own order id, the
     * amount, paymentType and the product name. A failed report only shows a toast and does not
     * affect the payment flow.
     */
    private void submitPay(String sdkOrderId) {
        SubmitDataBean submitDataBean = new SubmitDataBean();
        submitDataBean.setSubType("PAY");
        submitDataBean.setOrderId(sdkOrderId);
        submitDataBean.setGameOrderId(payInfo.getOrderId());
        submitDataBean.setOrderMoney(payInfo.getMoney());
        submitDataBean.setPaymentType(paymentType);
        submitDataBean.setProductName(payInfo.getProductName());
        // Calls getId on the login account, so a logged-in account must exist when an order
        // succeeds.
        submitDataBean.setUserId(String.valueOf(UserAccountUtil.getLoginAccount().getId()));
        UserAction.submitData(submitDataBean, new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                LogUtil.i("submit pay success");
            }

            @Override
            public void onFailed(Object obj) {
                SdkUtil.toast(DybSdkMatrix.getActivity(), (String) obj);
            }
        });
    }

    /**
     * The error goes through ParseUtil.responseError before reaching the listener; with no
     * listener registered, only a toast reports it.
     */
    private void sendPayFailed(String err) {
        if (DybPayInstance.mPayListener != null) {
            DybPayInstance.mPayListener.onFailed(ParseUtil.responseError(err));
        } else {
            SdkUtil.toast(DybSdkMatrix.getActivity(), "mPayListener is null");
        }
    }
}
