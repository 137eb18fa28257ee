/*
 * Shows the wallet log in a popup window whose size depends on screen orientation. In landscape it
 * is half the screen wide and nearly full height, and in portrait it is full width and about half
 * height. The constructor sizes and configures the popup and then inflates its content. That
 * content has a close button that dismisses the popup and a vertical RecyclerView filled from the
 * role bean's red-packet log list.
 */
package com.dorrivan.gamecenter.sdk.envelopes.dlg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.RedPacketLog;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

import java.util.List;

public class WalletDetailsDlg extends PopupWindow {
	private Context mContext;

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	public WalletDetailsDlg(Context context) {
		super(context);
		this.mContext = context;
		// Screen size comes from the SDK's activity, while orientation and dp conversion use the
		// context that was passed in.
		int[] wh = SdkUtil.getScreenWidthAndHeight(DybSdkMatrix.getActivity());
		if (SdkUtil.isScreenLandscape(context)) {
			// Two fixed dp amounts, 40 and 35, are taken off the height. For example, if dip2px
			// scales by density 3 on a 1080 px high landscape screen, this gives 1080 - 120 - 105
			// = 855 px.
			setHeight(wh[1] - SdkUtil.dip2px(context, 40) - SdkUtil.dip2px(context, 35));
			setWidth(wh[0] / 2);
		} else {
			setHeight(wh[1] / 2 - SdkUtil.dip2px(context, 40) - SdkUtil.dip2px(context, 35));
			setWidth(wh[0]);
		}
		// Outside touches dismiss the popup and focus lets it take key events. The transparent
		// background drawable is set so that outside touches are delivered as well.
		setOutsideTouchable(true);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		setBackgroundDrawable(dw);
		setContentView();
	}

	private void setContentView() {
		View contentView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayout("dyb_envelopse_wallet_detail_dlg"), null, false);

		ImageButton imgClose = contentView.findViewById(ResourceUtil.getId("img_env_close"));
		imgClose.setOnClickListener(onClickListener);

		// 获得RecyclerView对象
		RecyclerView recyclerView = contentView.findViewById(ResourceUtil.getId("dyb_env_recycler_view"));
		// Fixed size lets RecyclerView skip relayout of itself when items change, since its size
		// is set by the popup and not by its content.
		recyclerView.setHasFixedSize(true);

		// 线性布局
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		recyclerView.setLayoutManager(layoutManager);

		// The adapter gets the live list held by the role bean, so entries added through EnvRecord
		// before the popup opens are shown.
		List<RedPacketLog> redPacketLogList = EnvelopesRoleBean.getInstance().getEnvConfigBean().getRed_packet_log();
		WalletDetailsApter adapter = new WalletDetailsApter(redPacketLogList);
		recyclerView.setAdapter(adapter);
		setContentView(contentView);
	}
}
