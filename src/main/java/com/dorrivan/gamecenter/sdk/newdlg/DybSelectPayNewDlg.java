/*
 * Shows a payment-method picker for an order taken from the fragment arguments and starts the
 * chosen payment. onCreate reads the order and the list of payment ways, then sorts the list by
 * id. onCreateView turns each way into a SelectPayLayout row, which the click listeners keep as a
 * single choice. Confirming calls payOrder, which asks the server for an order, records it through
 * submitPay and opens the returned pay URL in H5WebActivity. Cancelling, server failure and parse
 * failure all go to the shared DybPayInstance.mPayListener.
 */
package com.dorrivan.gamecenter.sdk.newdlg;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class DybSelectPayNewDlg extends BaseDialogFragment {

    /**
     * Order passed in as the "payInfo" argument; payOrder writes the chosen pay way into it before
     * sending it to the server.
     */
    private DybPayInfo payInfo;
    private ArrayList<PayWayInfo> payWayList;
    private String paymentType;
    /**
     * One row per payment way, filled in onCreateView; both click listeners walk this list to find
     * or change the checked row.
     */
    private ArrayList<SelectPayLayout> mPayLayoutList;

    /**
     * Back button: tells the shared pay listener the payment was cancelled with the string
     * "cancel", then closes only this dialog.
     */
    View.OnClickListener closeDlgListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (null != DybPayInstance.mPayListener) {
                DybPayInstance.mPayListener.onFailed("cancel");
            }
            dismiss();
        }
    };

    /**
     * Pays with every checked row it finds; the row click listener keeps at most one checked. Only
     * id "32" is reported as WXPAY, and any other id is reported as ALIPAY. submitPay reads
     * paymentType later, when the server answers.
     */
    View.OnClickListener onConfirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (SelectPayLayout selectPayLayout : mPayLayoutList) {
                if (selectPayLayout.isChecked()) {
                    payOrder(selectPayLayout.getPayWay());
                    paymentType = TextUtils.equals(selectPayLayout.getPayWay(), "32") ? "WXPAY"
                            : "ALIPAY";
                }
            }
        }
    };

    /**
     * Makes the picker behave like a radio group: it checks the tapped row, then unchecks every
     * other row in the list.
     */
    View.OnClickListener onPayLayoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof SelectPayLayout) {
                ((SelectPayLayout)v).setCheckBoxStatus(true);
                for (SelectPayLayout selectPayLayout : mPayLayoutList) {
                    if (selectPayLayout != v) {
                        selectPayLayout.setCheckBoxStatus(false);
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payInfo = (DybPayInfo) getArguments().getSerializable("payInfo");
        payWayList = getArguments().getParcelableArrayList("PayWayInfoList");
        // Sorts the ways by ascending id, so ids 32 and 5 become [5, 32]. Ids are compared by
        // subtraction.
        Collections.sort(payWayList, new Comparator<PayWayInfo>() {

            @Override
            public int compare(PayWayInfo a, PayWayInfo b) {
                return a.getPayWayId() - b.getPayWayId();
            }
        });

        mPayLayoutList = new ArrayList<>(payWayList.size());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout's own background and shape show
        // instead of the default dialog frame.
        getDialog().getWindow().setBackgroundDrawableResource(ResourceUtil.getColor("dyb_transparent"));

        View view = inflater.inflate(ResourceUtil.getLayout("dyb_user_select_new_pay"), container);
        ImageButton imgBack = (ImageButton) view.findViewById(ResourceUtil.getId("dyb_sp_back"));
        imgBack.setOnClickListener(closeDlgListener);
        TextView tvConfirmPay = (TextView) view.findViewById(ResourceUtil.getId("dyb_sp_confirm"));
        tvConfirmPay.setOnClickListener(onConfirmClickListener);
        TextView productPrice = (TextView) view.findViewById(ResourceUtil.getId("dyb_sp_price"));
        // Money is in hundredths: 123456 becomes 1234.56 and is formatted as "1,234.56". The
        // two-decimal part of the pattern keeps the cents, so 5 shows as "0.05".
        String price = new DecimalFormat("###,##0.00").format(payInfo.getMoney() / 100.0);
        // Prefixes the price with the sign produced by Html.fromHtml for the yen entity.
        productPrice.setText(Html.fromHtml("&yen") + price);
        TextView productName = (TextView) view.findViewById(ResourceUtil.getId("dyb_sp_product_name"));
        productName.setText(payInfo.getProductName());

        LinearLayout linearLayout = (LinearLayout) view.findViewById(ResourceUtil.getId("dyb_sp_payway"));
        // Walks the sorted list from the end, so rows appear in descending id order. With [5, 32],
        // row 32 is added first and row 5 last. Each row's tag is its index in the sorted list.
        for (int i =  payWayList.size() - 1 ; i >= 0; i--) {
            PayWayInfo payWayInfo = payWayList.get(i);
            SelectPayLayout selectPayLayout = new SelectPayLayout(getActivity());
            SdkUtil.log(String.valueOf(payWayInfo.getPayWayId()));

            selectPayLayout.setClickable(true);
            selectPayLayout.setTag(i);
            selectPayLayout.setPayWay(String.valueOf(payWayInfo.getPayWayId()));
            selectPayLayout.setCheckBoxVisibility(View.VISIBLE);
            selectPayLayout.setOnClickListener(onPayLayoutClickListener);

            mPayLayoutList.add(selectPayLayout);

            // The three names each get their own icon and text. The second name is also marked
            // recommended and pre-checked, the third hides the image, and any other name reuses
            // the dyb_ali_pay icon with no text set.
            if (TextUtils.equals(payWayInfo.getName(), "微信支付")) {
                selectPayLayout.setImageId(ResourceUtil.getMipmap("dyb_wx_pay"));
                selectPayLayout.setBtnText(ResourceUtil.getString("dyb_wx_pay"));
            } else if (TextUtils.equals(payWayInfo.getName(), "支付宝支付")) {
                selectPayLayout.setImageId(ResourceUtil.getMipmap("dyb_ali_pay"));
                selectPayLayout.setBtnText(ResourceUtil.getString("dyb_ali_pay"));
                selectPayLayout.setRecommend(true);
                selectPayLayout.setCheckBoxStatus(true);
            } else if (TextUtils.equals(payWayInfo.getName(), "模拟充值")) {
                selectPayLayout.setImageVisible(View.INVISIBLE);
                selectPayLayout.setBtnText(ResourceUtil.getString("dyb_simulate_pay"));
            } else {
                selectPayLayout.setImageId(ResourceUtil.getMipmap("dyb_ali_pay"));
            }
            linearLayout.addView(selectPayLayout);

            // A 1dp divider with 8dp side padding goes after every row except index 0. Index 0 is
            // added last, so no divider trails the final row.
            if (i != 0) {
                int padding = SdkUtil.dip2px(getActivity(), 8);
                int dividerHeight = SdkUtil.dip2px(getActivity(), 1);
                ImageView dividerView = new ImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
                dividerView.setLayoutParams(params);
                dividerView.setPadding(padding, 0 , padding, 0);
                dividerView.setImageResource(ResourceUtil.getColor("dyb_usersdk_divider"));
                linearLayout.addView(dividerView);
            }
        }
        return view;
    }

    /**
     * Shows a blocking progress dialog and then creates the order on the server. Whether it
     * succeeds or fails, the progress dialog is hidden and every dialog in the fragment manager is
     * closed.
     */
    private void payOrder(String payWay) {
        SdkUtil.log("payWay=" + payWay);
        payInfo.setPayWay(payWay);

        DybProgressDialogUtil.showProgressDialogUtil(DybSdkMatrix.getActivity());
        UserAction.payOrder(payInfo, new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    // Expects a JSONObject with "order_id" and "pay_url". order_id is read and
                    // reported through submitPay before pay_url is read. If pay_url is missing,
                    // the order is still reported, and the JSONException is passed to
                    // sendPayFailed.
                    JSONObject jsonObject = (JSONObject) obj;
                    String sdkOrder = jsonObject.getString("order_id");
                    submitPay(sdkOrder);
                    Intent intent = new Intent(DybSdkMatrix.getActivity(),
                            H5WebActivity.class);
                    intent.putExtra("payUrl", jsonObject.getString("pay_url"));
                    intent.putExtra("orderId", sdkOrder);
                    intent.putExtra("payInfo", payInfo);
                    DybSdkMatrix.getActivity().startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendPayFailed(e.getMessage());
                }
                DybProgressDialogUtil.dismissDialog();
                FragmentManagerDlgUtils.dismissAll(getFragmentManager());
            }

            @Override
            public void onFailed(Object obj) {
                // The failure object is cast to String for both the listener and the toast.
                sendPayFailed((String)obj);
                SdkUtil.toast(DybSdkMatrix.getActivity(), (String) obj);
                DybProgressDialogUtil.dismissDialog();
                FragmentManagerDlgUtils.dismissAll(getFragmentManager());
            }
        });
    }

    /**
     * Reports the new order to the server as a "PAY" record. The record links the SDK order id to
     * the game's order id, amount, payment type, product and logged-in user id. A failure here
     * only shows a toast and does not affect the payment flow.
     */
    private void submitPay(String sdkOrderId) {
        SubmitDataBean submitDataBean = new SubmitDataBean();
        submitDataBean.setSubType("PAY");
        submitDataBean.setOrderId(sdkOrderId);
        submitDataBean.setGameOrderId(payInfo.getOrderId());
        submitDataBean.setOrderMoney(payInfo.getMoney());
        submitDataBean.setPaymentType(paymentType);
        submitDataBean.setProductName(payInfo.getProductName());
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
     * Runs the error text through ParseUtil.responseError before handing it to the game's
     * listener. With no listener set, it only shows a toast.
     */
    private void sendPayFailed(String err) {
        if (null != DybPayInstance.mPayListener) {
            DybPayInstance.mPayListener.onFailed(ParseUtil.responseError(err));
        } else {
            SdkUtil.toast(DybSdkMatrix.getActivity(), "mPayListener is null");
        }
    }
}
