/*
 * Shows a list of RedPacketLog entries in a RecyclerView, one row per entry with title, creation
 * time, money and status text plus a divider. The adapter keeps the list it is given, and
 * setRedPacketLogList swaps in a new list and redraws every row. The row layout and view ids are
 * looked up by name through ResourceUtil with the adapter's context, so the row layout must
 * contain views with these names.
 */
package com.dorrivan.integrate.redpacket.dlg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivan.integrate.redpacket.bean.RedPacketLog;
import com.dorrivan.integrate.util.ResourceUtil;

import java.util.List;

public class WalletDetailsApter extends RecyclerView.Adapter<WalletDetailsApter.MyViewHolder> {
    private Context mContext;
    private List<RedPacketLog> mRedPacketLogList;

    public WalletDetailsApter(List<RedPacketLog> redPacketLogList, Context context) {
        this.mRedPacketLogList = redPacketLogList;
        this.mContext = context;
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every visible row is rebound. The
     * list must not be null, because getItemCount reads its size.
     */
    public void setRedPacketLogList(List<RedPacketLog> redPacketLogList){
        this.mRedPacketLogList = redPacketLogList;
        this.notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is resolved by name at runtime. Inflating with attachToRoot false lets
        // RecyclerView attach the view itself.
        int layoutId = ResourceUtil.getLayoutId(mContext,"dyb_redpacket_wallet_details_item");
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId,
                parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tvTitle.setText(mRedPacketLogList.get(position).getTitle());
        holder.tvDateTime.setText(mRedPacketLogList.get(position).getCreate_time());
        holder.tvMoney.setText(mRedPacketLogList.get(position).getMoney());
        holder.tvStatus.setText(mRedPacketLogList.get(position).getStatus());

        // Hide the divider under the last item only; recycled holders must get it back
        if(position == mRedPacketLogList.size()-1){
            holder.imgDivider.setVisibility(View.INVISIBLE);
        } else {
            holder.imgDivider.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return mRedPacketLogList.size();
    }

    /**
     * Non-static inner class, so it can use mContext for id lookups. Each view is found once here,
     * so binding only sets text and visibility.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvDateTime;
        TextView tvMoney;
        TextView tvStatus;
        ImageView imgDivider;
        MyViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(ResourceUtil.getId(mContext, "tv_wallet_details_title"));
            tvDateTime = itemView.findViewById(ResourceUtil.getId(mContext, "tv_wallet_details_date_time"));
            tvMoney = itemView.findViewById(ResourceUtil.getId(mContext, "tv_wallet_details_money"));
            tvStatus = itemView.findViewById(ResourceUtil.getId(mContext, "tv_wallet_details_status"));
            imgDivider = itemView.findViewById(ResourceUtil.getId(mContext, "wallet_divider"));
        }
    }


}
