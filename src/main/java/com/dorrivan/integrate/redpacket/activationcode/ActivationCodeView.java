/*
 * Screen listing the activation codes the player has redeemed, with one button that opens the
 * redemption screen and one that closes. Each show requests the list from the server and, on
 * success, rebuilds the RecyclerView adapter on the UI thread from EnvelopesRoleBean. Copy and
 * expand clicks from the rows come back through onClick(ActivationClickType, int). The redemption
 * screen is created once and rebuilds this list whenever it is dismissed, so a newly redeemed code
 * appears on return.
 */
package com.dorrivan.integrate.redpacket.activationcode;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.redpacket.bean.ActivationCodeBean;
import com.dorrivan.integrate.redpacket.bean.EnvelopesRoleBean;
import com.dorrivan.integrate.redpacket.common.HttpActions;
import com.dorrivan.integrate.redpacket.common.RedPaketUtils;
import com.dorrivan.integrate.redpacket.common.view.EnvBaseView;
import com.dorrivan.integrate.util.LogUtil;
import com.dorrivan.integrate.util.ResourceUtil;

import java.util.List;

public class ActivationCodeView extends EnvBaseView implements View.OnClickListener, OnActivationClick {

    private RecyclerView recyclerView;

    public ActivationCodeView(Context context) {
        super(context);
    }

    /**
     * Created on the first press of the receive button and reused afterwards.
     */
    private ReceiveCodeView receiveCodeDlg;

    @Override
    public void setChildView() {
        int viewId = ResourceUtil.getLayoutId(mContext, "dyb_activation_code");
        View view = View.inflate(mContext, viewId, null);

        int recycleId = ResourceUtil.getId(mContext, "dyb_activation_recycle_view");
        recyclerView = view.findViewById(recycleId);
        // 让RecyclerView知道他的孩子们的尺寸不会变化,有助于性能的改进
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager 可以设置为网格布局,或者瀑布流布局
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        int receiveCodeId = ResourceUtil.getId(mContext, "dyb_btn_activation_receive_code");
        view.findViewById(receiveCodeId).setOnClickListener(this);

        int btnBackId = ResourceUtil.getId(mContext, "dyb_activation_btn_back");
        view.findViewById(btnBackId).setOnClickListener(this);

        setContentView(view);
    }

    @Override
    public void show() {
        super.show();
        // The list is fetched after super.show, so the screen appears first and the rows fill in
        // once the response arrives.
        requestActivationCode();
    }

    private void requestActivationCode() {
        HttpActions.activationCodeList(new HttpActions.UserActionListener() {
            @Override
            public void onSuccess(String parseData) {
                // Posted to the UI thread because refreshData replaces the RecyclerView adapter.
                SDKDYB.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The response string is unused; refreshData reads the lists from
                        // EnvelopesRoleBean.
                        refreshData();
                    }
                });
            }

            @Override
            public void onFailed(String err) {
                LogUtil.e(err);
                RedPaketUtils.toast(SDKDYB.getInstance().getContext(), err);
            }
        });
    }


    /**
     * Attached to the redemption screen so that closing it rebuilds this list from the current
     * role data.
     */
    private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            refreshData();
        }
    };

    private void refreshData() {
        List<ActivationCodeBean> activationCodeBeans = EnvelopesRoleBean.getInstance().getReceivedActivationCodeBeanList();
        // An empty list swaps in EmptyAdapter, whose single row shows a message instead of a blank
        // area.
        if (activationCodeBeans.isEmpty()) {
            EmptyAdapter emptyAdapter = new EmptyAdapter();
            recyclerView.setAdapter(emptyAdapter);
        } else {
            // A new adapter is built on every refresh, so all rows are bound again from the list
            // as it stands now.
            ActivationAdapter adapter = new ActivationAdapter(mContext, activationCodeBeans);
            adapter.setOnClick(this);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(mContext, "dyb_btn_activation_receive_code")) {

            if (receiveCodeDlg == null) {
                receiveCodeDlg = new ReceiveCodeView(mContext);
                // The listener is set only at creation, since the same instance is reused.
                receiveCodeDlg.setOnDismissListener(onDismissListener);
            }

            // Keeps the popup from being shown twice when the button is pressed while it is open.
            if (!receiveCodeDlg.isShowing()) {
                receiveCodeDlg.show();
            }


        }
        if (v.getId() == ResourceUtil.getId(mContext, "dyb_activation_btn_back")) {
            dismiss();
        }
    }

    @Override
    public void onClick(ActivationClickType clickType, int position) {
        switch (clickType) {
            case TYPE_COPY:
                // The position comes from ActivationAdapter, which was built from this same list,
                // so it points at the bean on that row as long as the list has not changed since
                // the last refresh.
                ActivationCodeBean bean = EnvelopesRoleBean.getInstance().getReceivedActivationCodeBeanList().get(position);
                // The code string is wrapped as a Uri before RedPaketUtils puts it on the
                // clipboard.
                RedPaketUtils.copyToClip(mContext, Uri.parse(bean.getCode()));
                LogUtil.d("复制到剪切版");
                break;
            case TYPE_MORE:
                LogUtil.d("显示更多奖励");
                break;
            default:
                break;
        }
    }


}
