/*
 * Popup where the player spends money on activation codes, shown as a two-column grid from
 * ReceiveCodeAdapter with a rules footer. Each show rebuilds the grid from EnvelopesRoleBean's
 * redeemable list, balance and rule text. A redeem press stores the position in mPosition and
 * opens a confirm dialog. Confirming calls HttpActions.receiveActivationCode; on success the local
 * balance is reduced, the list is fetched again and the grid is rebuilt. The back button dismisses
 * the popup.
 */
package com.dorrivan.integrate.redpacket.activationcode;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.redpacket.bean.ActivationCodeBean;
import com.dorrivan.integrate.redpacket.bean.EnvelopesRoleBean;
import com.dorrivan.integrate.redpacket.common.HttpActions;
import com.dorrivan.integrate.redpacket.common.RedPaketUtils;
import com.dorrivan.integrate.redpacket.common.dlg.EnvTipsDlg;
import com.dorrivan.integrate.redpacket.common.dlg.OnDialogClickListener;
import com.dorrivan.integrate.redpacket.common.view.EnvBaseView;
import com.dorrivan.integrate.redpacket.dlg.EnvDlgFactory;
import com.dorrivan.integrate.util.LogUtil;
import com.dorrivan.integrate.util.ResourceUtil;

import java.util.List;

public class ReceiveCodeView extends EnvBaseView implements View.OnClickListener, OnActivationClick {

    private RecyclerView recyclerView;
    /**
     * EnvDlgFactory creates a new one on every redeem press; only the latest is kept.
     */
    private EnvTipsDlg confirmDlg;
    private RelativeLayout relativeLayout;
    private GridLayoutManager gridLayoutManager;
    /**
     * The list the current adapter was built from; positions reported by the adapter index into
     * it.
     */
    private List<ActivationCodeBean> beanList;
    /**
     * Stays -1 until a redeem button is pressed, then keeps the last chosen position across
     * refreshes.
     */
    private int mPosition = -1;

    public ReceiveCodeView(Context context) {
        super(context);
    }

    @Override
    public void setChildView() {
        int viewId = ResourceUtil.getLayoutId(mContext, "dyb_activation_code_receive");
        View view = View.inflate(mContext, viewId, null);
        ImageButton imageButton = view.findViewById(ResourceUtil.getId(mContext, "dyb_activation_btn_back"));
        imageButton.setOnClickListener(this);

        recyclerView = view.findViewById(ResourceUtil.getId(mContext, "dyb_activation_recycle_view_receive"));
        recyclerView.setHasFixedSize(true);
        // 两列的网格布局
        gridLayoutManager = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Anchor view for the confirm dialog.
        relativeLayout = view.findViewById(ResourceUtil.getId(mContext, "dyb_activation_rl"));

        setContentView(view);
    }

    @Override
    public void show() {
        super.show();
        refreshData();
    }

    private void refreshData() {
        int userMoney = EnvelopesRoleBean.getInstance().getEnvConfigBean().getUser_money();
        beanList = EnvelopesRoleBean.getInstance().getCanReceiveActivationCodeBeanList();

        String strRule = EnvelopesRoleBean.getInstance().getEnvConfigBean().getActivationRule();

        final ReceiveCodeAdapter adapter = new ReceiveCodeAdapter(mContext, beanList, userMoney,strRule);
        adapter.setOnActivationClick(this);
        // Set again on every refresh because the lookup must consult the new adapter: the footer
        // takes both spans and each content cell takes one.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With 4 codes, positions 0 to 3 get span 1 and fill two rows of two, and position
                // 4 gets span 2.
                return adapter.isBottomView(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any click here closes the
        // popup.
        dismiss();

    }

    @Override
    public void onClick(ActivationClickType clickType, int position) {
        switch (clickType) {
            case TYPE_RECEIVE:
                mPosition = position;
                // The confirm dialog gets the chosen code's yuan string for its message.
                showConfirmDlg(beanList.get(position).getMoneyYuan());
                break;
            case TYPE_MORE:
                LogUtil.d("点击展开");
                break;
            default:
                break;
        }
    }


    private void showConfirmDlg(String money) {

        confirmDlg = EnvDlgFactory.getReceiveConfirmDlg(mContext, money, new OnDialogClickListener() {
            @Override
            public void onClick(PopupWindow dlg) {
                requestReceive();
            }
        });

        if (!confirmDlg.isShowing()){
            confirmDlg.show(relativeLayout);
        }

    }

    private void requestReceive() {
        LogUtil.d("请求接口兑换激活码");
        // If no position has been chosen, the request goes out with id 0.
        int id = 0;
        if (mPosition != -1) {
            id = beanList.get(mPosition).getId();
        }

        HttpActions.receiveActivationCode(id, new HttpActions.UserActionListener() {
            @Override
            public void onSuccess(String parseData) {
                // Posted to the UI thread because it shows a toast and rebuilds the adapter.
                SDKDYB.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RedPaketUtils.toast(SDKDYB.getInstance().getContext(), "兑换成功");
                        if (mPosition !=-1){
                            int userMoney = EnvelopesRoleBean.getInstance().getEnvConfigBean().getUser_money();
                            // Deducts the cost locally instead of reading a balance from the
                            // response: a balance of 500 minus a cost of 300 stores 200.
                            int money = userMoney - beanList.get(mPosition).getMoney();
                            EnvelopesRoleBean.getInstance().getEnvConfigBean().setUser_money(money);
                        }
                        // Fetches the code list again so the grid reflects the redemption;
                        // refreshData also picks up the reduced balance.
                        requestActivationCode();
                    }
                });

            }

            @Override
            public void onFailed(String err) {
                RedPaketUtils.toast(SDKDYB.getInstance().getContext(), err);
            }
        });
    }

    private void requestActivationCode() {
        HttpActions.activationCodeList(new HttpActions.UserActionListener() {
            @Override
            public void onSuccess(String parseData) {
                // refreshData changes views, so it runs on the UI thread; the response text is not
                // used.
                SDKDYB.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                    }
                });
            }

            @Override
            public void onFailed(String err) {
                RedPaketUtils.toast(SDKDYB.getInstance().getContext(), err);
            }
        });
    }


}
