/*
 * Appends locally created entries to the log list held by the shared EnvelopesRoleBean's
 * EnvConfigBean. It adds one entry for each received red packet and one for each cash exchange,
 * each stamped with the current time in seconds.
 */
package com.dorrivan.integrate.redpacket.bean;

import com.dorrivan.integrate.redpacket.common.RedPaketUtils;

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

    public void insertReceive(ReceiveBean receiveBean) {
        RedPacketLog redPacketLog = new RedPacketLog();
        // Milliseconds are divided down to whole seconds and stored as text; for example, 12345678
        // ms becomes "12345".
        redPacketLog.setCreate_time(String.valueOf(System.currentTimeMillis()/1000));
        redPacketLog.setStatus("已完成");
        redPacketLog.setTitle("领取红包");
        redPacketLog.setMoney("+" + receiveBean.getDataBean().getMoney());
        insertLog(redPacketLog);
    }

    public void insertConversion(int money) {
        RedPacketLog redPacketLog = new RedPacketLog();
        redPacketLog.setCreate_time(String.valueOf(System.currentTimeMillis()/1000));
        redPacketLog.setStatus("已完成");
        redPacketLog.setTitle("兑换现金");
        // The amount is formatted by RedPaketUtils.fen2yuanFormat and given a minus sign, whereas
        // received money gets a plus sign.
        redPacketLog.setMoney("-" + RedPaketUtils.fen2yuanFormat(money));
        insertLog(redPacketLog);
    }

    /**
     * Works on the list from getRed_packet_log, which creates an empty one when none exists, so
     * the first entry can be added before any log has arrived.
     */
    private void insertLog(RedPacketLog redPacketLog) {
        List<RedPacketLog> redPacketLogList = roleBean.getEnvConfigBean().getRed_packet_log();
        redPacketLogList.add(redPacketLog);
        roleBean.getEnvConfigBean().setRed_packet_log(redPacketLogList);
    }
}
