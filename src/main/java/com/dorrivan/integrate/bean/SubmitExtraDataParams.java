/*
 * Mutable holder for one role-data submission: an int submitType and nine String fields, each with
 * a getter and setter, set by the game and passed to DYBUserAdapter.submitExtraData or setData.
 * CustomerServiceParams carries one as the last submitted role, and toString lists every field on
 * its own line.
 */
package com.dorrivan.integrate.bean;

import java.io.Serializable;

/**
 * Role data the game submits: type 1 enter game, 2 create role, 3 level up, 4 exit game.
 * Serializable, as CustomerInfoUtil stores it.
 */
public class SubmitExtraDataParams implements Serializable {
    /**
     * 0 until set, which is none of the four documented types.
     */
    private int submitType;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Level, VIP level and balance are Strings, so nothing here checks that they are numbers or in
     * range.
     */
    private String roleLevel;
    private String roleVIPLevel;
    private String roleBalance;
    private String society;
    private String rExInfo;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleVIPLevel() {
        return roleVIPLevel;
    }

    public void setRoleVIPLevel(String roleVIPLevel) {
        this.roleVIPLevel = roleVIPLevel;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public String getSociety() {
        return society;
    }

    public void setSociety(String society) {
        this.society = society;
    }

    public int getSubmitType() {
        return submitType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public String getrExInfo() {
        return rExInfo;
    }

    public void setrExInfo(String rExInfo) {
        this.rExInfo = rExInfo;
    }

    /**
     * Also used inside CustomerServiceParams.toString; null fields print as "null".
     */
    @Override
    public String toString() {
        return "submitType=" + submitType + "\nserverId=" + serverId + "\nserverName=" + serverName
                + "\nroleId=" + roleId + "\nroleName=" + roleName + "\nroleLevel=" + roleLevel
                + "\nroleVIPLevel=" + roleVIPLevel + "\nroleBalance=" + roleBalance + "\nsociety=" + society
                + "\nrExInfo=" + rExInfo;
    }
}
