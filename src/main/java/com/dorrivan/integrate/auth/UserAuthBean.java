package com.dorrivan.integrate.auth;

/**
 * A user's anti-addiction state: type "0" is not verified; remaining minutes, below 0 for no
 * limit; whether the type came from the channel.
 */
public class UserAuthBean {
    private String uid;
    private String type;
    private int remainingTime;
    private boolean fromChannel;

    public UserAuthBean() {
    }

    public UserAuthBean(String uid, String type, int remainingTime, boolean fromChannel) {
        this.uid = uid;
        this.type = type;
        this.remainingTime = remainingTime;
        this.fromChannel = fromChannel;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public boolean isFromChannel() {
        return fromChannel;
    }
}
