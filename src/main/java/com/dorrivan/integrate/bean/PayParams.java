/*
 * Holds one order's product, price, server and role fields, all as Strings, with getters only.
 * Without setters or a constructor, a field stays null unless Gson fills it, so a key missing from
 * the reply reads as null. toString prints one name=value pair per line.
 */
package com.dorrivan.integrate.bean;

/**
 * One order, built by Gson from the prepay reply's data, whose keys are these field names. money is in yuan.
 */
public class PayParams {
    private String orderId;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * A String as received, not a number; a caller needing fen must parse it, for example "6" yuan
     * is 600 fen.
     */
    private String money;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleVIPLevel;
    private String roleParty;
    private String roleBalance;
    private String channelProductId;

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getMoney() {
        return money;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleVIPLevel() {
        return roleVIPLevel;
    }

    public String getRoleParty() {
        return roleParty;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public String getChannelProductId() {
        return channelProductId;
    }

    /**
     * Null fields print as the text "null".
     */
    @Override
    public String toString() {
        return "orderId=" + orderId + "\nproductId=" + productId + "\nproductName=" + productName
                + "\nproductDesc=" + productDesc + "\nmoney=" + money + "\nserverId=" + serverId
                + "\nserverName=" + serverName + "\nroleId=" + roleId + "\nroleName=" + roleName
                + "\nroleLevel=" + roleLevel + "\nroleVIPLevel=" + roleVIPLevel + "\nroleParty=" + roleParty
                + "\nroleBalance=" + roleBalance + "\nchannelProductId=" + channelProductId;
    }
}
