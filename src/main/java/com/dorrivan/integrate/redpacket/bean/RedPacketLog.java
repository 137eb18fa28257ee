package com.dorrivan.integrate.redpacket.bean;

/**
 * One wallet record of the config's "redPacketLog". Like RedPacketConfig, Gson reads the
 * camelCase fields and the accessors are snake_case.
 */
public class RedPacketLog {
    private String title;
    private String createTime;
    private String money;
    private String status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time() {
        return createTime;
    }

    public void setCreate_time(String create_time) {
        this.createTime = create_time;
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
