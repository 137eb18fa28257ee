/*
 * Plain data holder for a level-based red packet: id, money, role level, day limit, creation time,
 * status and tip, using the same four status values as RedPacketConfig.
 */
package com.dorrivan.integrate.redpacket.bean;

public class LevelConfig {
    public final static int STATUS_CAN_NOT = 0;
    public final static int STATUS_CAN = 1;
    public final static int STATUS_GOT = 2;
    public final static int STATUS_FINISH = 3;


    /**
     * Field names are snake_case, so Gson reads JSON keys such as red_packet_id directly, unlike
     * RedPacketConfig's camelCase fields.
     */
    private String red_packet_id;
    private String money;
    private String role_level;
    private String limit_day;
    private String create_time;
    private int status;
    private String tip;

    public void setRed_packet_id(String red_packet_id) {
        this.red_packet_id = red_packet_id;
    }

    public String getRed_packet_id() {
        return red_packet_id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Parses money on every call. "8" gives 8, but null or non-integer text such as "8.5" throws
     * NumberFormatException.
     */
    public int getMoney() {return Integer.valueOf(money);}

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setLimit_day(String limit_day) {
        this.limit_day = limit_day;
    }

    public String getLimit_day() {
        return limit_day;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
