/*
 * Process-wide holder of the login flag, the login result and the submitted role parameters,
 * shared through one lazily created instance.
 */
package com.dorrivan.integrate.redpacket.bean;

import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;

public class DybInfoBean {
    private static DybInfoBean instance;
    /**
     * False until setLogined(true) is called.
     */
    private boolean Logined;
    private LoginResult result;
    private SubmitExtraDataParams roleParams;

    /**
     * Creates the instance on the first call, and later calls return that same object, so a value
     * set by any caller is seen by every other caller.
     */
    public static DybInfoBean getInstance() {
        if (instance==null){
            instance=new DybInfoBean();
        }
        return instance;
    }
    private DybInfoBean(){

    }

    public boolean isLogined() {
        return Logined;
    }

    public void setLogined(boolean logined) {
        Logined = logined;
    }

    public LoginResult getResult() {
        return result;
    }

    public void setResult(LoginResult result) {
        this.result = result;
    }

    public SubmitExtraDataParams getRoleParams() {
        return roleParams;
    }

    public void setRoleParams(SubmitExtraDataParams roleParams) {
        this.roleParams = roleParams;
    }
}
