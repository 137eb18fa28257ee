/*
 * Appends red-packet history entries to the log list in the role bean's config, one kind for
 * received money and one for converted money. Both kinds build a RedPacketLog stamped with the
 * current Unix time in seconds. They fill in localized title and status strings through the SDK's
 * activity and then hand the entry to insertLog. getInstance must run before any insert, because
 * it is what sets the shared roleBean reference.
 */
package com.dorrivan.gamecenter.sdk.envelopes.record;

import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.ReceiveBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.RedPacketLog;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

import java.util.List;

public class EnvRecord {
	
	private static EnvRecord instance;
	
	private static EnvelopesRoleBean roleBean;
	
	public static EnvRecord getInstance() {
		if (instance == null) {
			instance = new EnvRecord();
			roleBean = EnvelopesRoleBean.getInstance();
		}
		return instance;
	}
	
	private EnvRecord() {
		
	}
	
	/**
	 * 插入收钱记录
	 * @param receiveBean
	 */
	public void insertReceive(ReceiveBean receiveBean) {
		RedPacketLog redPacketLog = new RedPacketLog();
		// The timestamp is in seconds, not millis, so 12345678 ms is stored as "12345".
		redPacketLog.setCreate_time(String.valueOf(System.currentTimeMillis() / 1000));
		redPacketLog.setStatus(DybSdkMatrix.getActivity().getString(ResourceUtil.getString("dyb_finish")));
		redPacketLog.setTitle(DybSdkMatrix.getActivity().getString(ResourceUtil.getString("dyb_receive")));
		// A received amount is shown exactly as given, with a leading plus sign.
		redPacketLog.setMoney("+" + receiveBean.getDataBean().getMoney());
		insertLog(redPacketLog);
	}
	
	/**
	 * 插入换钱记录
	 * @param money
	 */
	public void insertConversion(int money) {
		RedPacketLog redPacketLog = new RedPacketLog();
		redPacketLog.setCreate_time(String.valueOf(System.currentTimeMillis() / 1000));
		redPacketLog.setStatus(DybSdkMatrix.getActivity().getString(ResourceUtil.getString("dyb_finish")));
		redPacketLog.setTitle(DybSdkMatrix.getActivity().getString(ResourceUtil.getString("dyb_conversion_crash")));
		// A minus sign marks a conversion as money leaving the wallet, and the amount text comes
		// from SdkUtil.fen2yuanFormat.
		redPacketLog.setMoney("-" + SdkUtil.fen2yuanFormat(money));
		insertLog(redPacketLog);
	}
	
	/**
	 * 插入记录数据
	 * @param redPacketLog
	 */
	private void insertLog(RedPacketLog redPacketLog) {
		// The config's list must already exist, because add is called on it directly. Entries go
		// in insertion order, so the newest entry is the last row, which is the one the adapter
		// shows without a divider.
		List<RedPacketLog> redPacketLogList = roleBean.getEnvConfigBean().getRed_packet_log();
		redPacketLogList.add(redPacketLog);
		roleBean.getEnvConfigBean().setRed_packet_log(redPacketLogList);
	}
	
}
