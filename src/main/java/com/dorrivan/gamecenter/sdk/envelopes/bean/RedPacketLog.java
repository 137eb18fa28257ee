/*
 * One wallet history entry: title, creation time, amount and status, each held as text.
 */
package com.dorrivan.gamecenter.sdk.envelopes.bean;

/**
 * 钱包明细的一条记录
 */
public class RedPacketLog {
    private String title;
    /**
     * Keeps its snake_case name, and its accessors follow it as getCreate_time and setCreate_time.
     */
    private String create_time;
    /**
     * The amount is kept as text, so any formatting is passed on unchanged.
     */
    private String money;
    private String status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
