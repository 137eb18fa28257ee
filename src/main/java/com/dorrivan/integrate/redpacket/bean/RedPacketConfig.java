/*
 * Gson model of one red packet entry: id, money, role level, day limit, creation time, tip, title,
 * status and a countdown. Its status constants set each row's button text, enabled state and icon
 * in AwardAdapter. AwardConfigBean orders entries by whether their status equals STATUS_GOT.
 */
package com.dorrivan.integrate.redpacket.bean;

public class RedPacketConfig {
    /**
     * A status outside 0 to 3 is stored as given, and AwardAdapter then leaves that row's button
     * as laid out.
     */
    public final static int STATUS_CAN_NOT = 0;
    public final static int STATUS_CAN = 1;
    public final static int STATUS_GOT = 2;
    public final static int STATUS_FINISH = 3;


    /**
     * Gson matches these camelCase field names to JSON keys, and the snake_case accessors play no
     * part in parsing.
     */
    private String redPacketId;
    private String money;
    private String roleLevel;
    private String limitDay;
    private String createTime;
    private int status;
    private String tip;
    private String title;
    /**
     * AwardAdapter shows this only when it is positive and the status is STATUS_CAN, formatting it
     * with RedPaketUtils.calculateRemainTime.
     */
    private long countDown;


    public void setRed_packet_id(String red_packet_id) {
        this.redPacketId = red_packet_id;
    }

    public String getRed_packet_id() {
        return redPacketId;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Parses on every call: "12" gives 12, while null or non-integer text such as "1.5" throws
     * NumberFormatException.
     */
    public int getMoney() {
        return Integer.parseInt(money);
    }

    public void setRole_level(String role_level) {
        this.roleLevel = role_level;
    }

    public String getRole_level() {
        return roleLevel;
    }

    public void setLimit_day(String limit_day) {
        this.limitDay = limit_day;
    }

    public String getLimit_day() {
        return limitDay;
    }

    public void setCreate_time(String create_time) {
        this.createTime = create_time;
    }

    public String getCreate_time() {
        return createTime;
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

    public long getCountDown() {
        return countDown;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }
}
