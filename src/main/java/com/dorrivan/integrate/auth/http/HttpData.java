package com.dorrivan.integrate.auth.http;

import com.dorrivan.integrate.auth.UserAuthBean;

/**
 * The data of an anti-addiction reply: a message for the user, the remaining minutes and the
 * user type.
 */
public class HttpData {
    private String msg;
    private int remainTime;
    private String userType;

    public static UserAuthBean toUserAuthBean(String uid, HttpData data) {
        return new UserAuthBean(uid, data.getUserType(), data.getRemainTime(), false);
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
