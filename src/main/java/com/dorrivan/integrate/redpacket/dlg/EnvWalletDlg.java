/*
 * Lists red-packet log entries from config in a vertical RecyclerView that setChildView prepares.
 * On each show the current log list is read; the adapter is created the first time and handed the
 * new list afterwards, then set on the view. The close button dismisses.
 */
package com.dorrivan.integrate.redpacket.dlg;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.dorrivan.integrate.redpacket.bean.EnvelopesRoleBean;
import com.dorrivan.integrate.redpacket.bean.RedPacketLog;
import com.dorrivan.integrate.redpacket.common.dlg.EnvBaseDlg;
import com.dorrivan.integrate.redpacket.common.rect.DlgRect;
import com.dorrivan.integrate.util.ResourceUtil;

import java.util.List;

/**
 * 钱包详情的弹框
 */
public class EnvWalletDlg extends EnvBaseDlg implements View.OnClickListener {
    /**
     * Created lazily at the first show and reused on later shows.
     */
    private WalletDetailsApter adapter;
    private RecyclerView recyclerView;

    public EnvWalletDlg(Context context, DlgRect dlgRect) {
        super(context, dlgRect);
    }

    @Override
    public void setChildView() {
        final View rootView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "dyb_redpacket_wallet_detail_dlg"), null, false);
        ImageButton imgClose = rootView.findViewById(ResourceUtil.getId(mContext, "img_env_close"));
        imgClose.setOnClickListener(this);
        recyclerView = rootView.findViewById(ResourceUtil.getId(mContext, "dyb_env_recycler_view"));
        // Tells RecyclerView that adapter content changes don't alter its own size.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        setContentView(rootView);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        List<RedPacketLog> redPacketLogList = EnvelopesRoleBean.getInstance().getEnvConfigBean().getRed_packet_log();
        // Only the first show builds an adapter; later shows pass the fresh log list to it through
        // setRedPacketLogList.
        if (adapter == null) {
            adapter = new WalletDetailsApter(redPacketLogList, mContext);
        } else {
            adapter.setRedPacketLogList(redPacketLogList);
        }
        // Set on every show, not just the first, so the view lays out the adapter's current list.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        List<RedPacketLog> redPacketLogList = EnvelopesRoleBean.getInstance().getEnvConfigBean().getRed_packet_log();
        if (adapter == null) {
            adapter = new WalletDetailsApter(redPacketLogList, mContext);
        } else {
            adapter.setRedPacketLogList(redPacketLogList);
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Only the close button has this listener, so any click dismisses.
        dismiss();
    }
}
