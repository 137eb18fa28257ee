/*
 * Gson-style model of one red packet in an award group. AwardAdapter reads its title, tip, status
 * and id to build one row. The status follows the four constants, and getMoney parses the stored
 * amount string.
 */
package com.dorrivan.gamecenter.sdk.envelopes.bean;

public class RedPacketConfig {

    /**
     * AwardAdapter stores this id on the row's button tag to identify the packet in click
     * callbacks.
     */
    private String red_packet_id;
    private String money;
    private String role_level;
    private String limit_day;
    private String create_time;
    /**
     * Defaults to 0, STATUS_CAN_NOT, when the JSON has no status. AwardConfigBean checks it
     * against STATUS_GOT when ordering rows.
     */
    private int status;

    /**
     * Claim states used by AwardAdapter's switch: only STATUS_CAN leaves the button enabled.
     */
    public static final int STATUS_CAN_NOT = 0;
    public static final int STATUS_CAN = 1;
    public static final int STATUS_GOT = 2;   //已领取
    public static final int STATUS_FINISH = 3;
    private String tip;
    /**
     * Shown as the row's bonus text in AwardAdapter, with the tip on the line under it.
     */
    private String title;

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
     * Parses on each call, so "20" gives 20. A null or non-numeric money string throws
     * NumberFormatException.
     */
    public int getMoney() {
        return Integer.parseInt(money);
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
