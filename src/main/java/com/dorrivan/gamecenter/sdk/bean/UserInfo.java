/*
 * Serializable record of one signed-in account: its id, name, password, tokens, binding flag, user
 * type, account token and login time. Each field is read and written through its own getter and
 * setter, and only the login time gets a value when the object is built.
 */
package com.dorrivan.gamecenter.sdk.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
    /**
     * Values meant for the user type field; setUserType stores any int and does not check that it
     * is one of these.
     */
    public static int TYPE_NORMAL = 1;
    public static int TYPE_GUEST = 2;
    private long id;
    private String name;
    private String pwd;
    private String tokens;
    private int isBinding;
    private int user_type;
    private long loginTime;
    private String accountToken;

    public UserInfo() {
        // Stamps the login time in whole seconds, not milliseconds: a clock reading of 12,345,678
        // ms is stored as 12,345. Calling setLoginTime replaces it.
        this.loginTime = System.currentTimeMillis() / 1000;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUserType() {
        return user_type;
    }

    public void setUserType(int type) {
        this.user_type = type;
    }

    public void setTokens(String tokens) {
        this.tokens = tokens;
    }

    public String getTokens() {
        return tokens;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getIsBinding() {
        return isBinding;
    }

    public void setIsBinding(int isBinding) {
        this.isBinding = isBinding;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public String getAccountToken() {
        return accountToken;
    }

    public void setAccountToken(String accountToken) {
        this.accountToken = accountToken;
    }
}
