/*
 * Binds a list of red-packet log entries into RecyclerView rows. Each row is inflated from a
 * layout looked up by name at runtime, and its views are found once in the holder. On bind, the
 * entry's title, creation time, money and status strings are copied into those views.
 */
package com.dorrivan.gamecenter.sdk.envelopes.dlg;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivan.gamecenter.sdk.envelopes.bean.RedPacketLog;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;

import java.util.List;

public class WalletDetailsApter extends RecyclerView.Adapter<WalletDetailsApter.MyViewHolder> {

	private List<RedPacketLog> mRedPacketLogList;

	/**
	 * The caller's list is stored by reference without copying, and it must be non-null because
	 * getItemCount reads its size.
	 */
	public WalletDetailsApter(List<RedPacketLog> redPacketLogList) {
		mRedPacketLogList = redPacketLogList;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row itself, while passing the
		// parent still lets the row's layout params resolve against it.
		View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayout("dyb_envelopse_wallet_details_item"), parent, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		holder.tvTitle.setText(mRedPacketLogList.get(position).getTitle());
		holder.tvDateTime.setText(mRedPacketLogList.get(position).getCreate_time());
		holder.tvMoney.setText(mRedPacketLogList.get(position).getMoney());
		holder.tvStatus.setText(mRedPacketLogList.get(position).getStatus());
		// Only the last row hides its divider, and INVISIBLE keeps the divider's space so that
		// every row keeps the same height.
		if (position == mRedPacketLogList.size() - 1) {
			holder.imgDivider.setVisibility(View.INVISIBLE);
		} else {
			// recycled holders may still carry the hidden divider of the last item
			holder.imgDivider.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getItemCount() {
		return mRedPacketLogList.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {

		TextView tvTitle, tvDateTime, tvMoney, tvStatus;
		ImageView imgDivider;

		MyViewHolder(View v) {
			super(v);
			tvTitle = v.findViewById(ResourceUtil.getId("tv_wallet_details_title"));
			tvDateTime = v.findViewById(ResourceUtil.getId("tv_wallet_details_date_time"));
			tvMoney = v.findViewById(ResourceUtil.getId("tv_wallet_details_money"));
			tvStatus = v.findViewById(ResourceUtil.getId("tv_wallet_details_status"));
			imgDivider = v.findViewById(ResourceUtil.getId("wallet_divider"));
		}
	}
}
