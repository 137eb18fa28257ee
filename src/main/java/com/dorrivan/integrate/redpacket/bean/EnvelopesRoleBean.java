package com.dorrivan.integrate.redpacket.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder for the red-packet config and the activation-code list, shared by every
 * red-packet page. The role itself is read from DybInfoBean.
 */
public class EnvelopesRoleBean {
    private static EnvelopesRoleBean instance;
    private EnvConfigBean envConfigBean;
    private List<ActivationCodeBean> receivedActivationCodeBeanList = new ArrayList<>();
    private List<ActivationCodeBean> canReceiveActivationCodeBeanList = new ArrayList<>();

    private EnvelopesRoleBean() {
    }

    public static synchronized EnvelopesRoleBean getInstance() {
        if (instance == null) {
            instance = new EnvelopesRoleBean();
        }
        return instance;
    }

    public EnvConfigBean getEnvConfigBean() {
        return envConfigBean;
    }

    public void setEnvConfigBean(EnvConfigBean envConfigBean) {
        this.envConfigBean = envConfigBean;
    }

    /**
     * Splits the server's code list: a code the role has exchanged carries its code text, one it
     * can still exchange has none. Both lists keep the server's order.
     */
    public void setActivationCodeBeanList(List<ActivationCodeBean> activationCodeBeanList) {
        List<ActivationCodeBean> received = new ArrayList<>();
        List<ActivationCodeBean> canReceive = new ArrayList<>();
        for (ActivationCodeBean bean : activationCodeBeanList) {
            if (TextUtils.isEmpty(bean.getCode())) {
                canReceive.add(bean);
            } else {
                received.add(bean);
            }
        }
        receivedActivationCodeBeanList = received;
        canReceiveActivationCodeBeanList = canReceive;
    }

    /**
     * Never null; empty until the code list has been fetched.
     */
    public List<ActivationCodeBean> getReceivedActivationCodeBeanList() {
        return receivedActivationCodeBeanList;
    }

    /**
     * Never null; empty until the code list has been fetched.
     */
    public List<ActivationCodeBean> getCanReceiveActivationCodeBeanList() {
        return canReceiveActivationCodeBeanList;
    }
}
