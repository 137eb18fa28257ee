/*
 * Keeps one process-wide record of the current role and the red-packet configuration, so every
 * red-packet page reads the same values. getInstance creates the object on its first call and
 * returns that same object afterwards. Pages write the fields with the setters and read them back
 * later.
 */
package com.dorrivan.gamecenter.sdk.envelopes.bean;

/**
 * 当前角色与红包配置，红包各页面共用
 */
public class EnvelopesRoleBean {
    /**
     * Created lazily by getInstance and never reset here, so values persist until they are
     * overwritten.
     */
    private static EnvelopesRoleBean instance;

    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    /**
     * Null until setEnvConfigBean is called.
     */
    private EnvConfigBean envConfigBean;

    /**
     * Private, so getInstance is the only way to get the object.
     */
    private EnvelopesRoleBean() {
    }

    public static EnvelopesRoleBean getInstance() {
        if (instance == null) {
            instance = new EnvelopesRoleBean();
        }
        return instance;
    }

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

    public EnvConfigBean getEnvConfigBean() {
        return envConfigBean;
    }

    public void setEnvConfigBean(EnvConfigBean envConfigBean) {
        this.envConfigBean = envConfigBean;
    }
}
