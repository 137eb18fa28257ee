package com.dorrivan.integrate.redpacket.bean;

import com.dorrivan.integrate.redpacket.common.RedPaketUtils;

/**
 * One entry of the api/redPacketCdk list: an activation code that costs money (in fen) of the
 * red-packet balance. code is empty until the role has exchanged it.
 */
public class ActivationCodeBean {
    /**
     * Longer descriptions are cut to this many characters plus "...", which the lists read as the
     * sign to offer "more".
     */
    private static final int BRIEF_LENGTH = 20;

    private int id;
    private String code;
    private String description;
    private int money;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public String getBriefDescription() {
        String des = getDescription();
        return des.length() > BRIEF_LENGTH ? des.substring(0, BRIEF_LENGTH) + "..." : des;
    }

    public int getMoney() {
        return money;
    }

    public String getMoneyYuan() {
        return RedPaketUtils.fen2yuan(money);
    }
}
