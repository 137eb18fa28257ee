package com.belmedex.config;

public class ConstUrl {
    public static final String URL_GETCONF_WHEN_OPEN = ConstFlag.localProtocol+Const.DOMAIN_API+"/microClientApp/getClientOpenConf";

    public static final String urlGameSetting = ConstFlag.localProtocol+Const.DOMAIN_API+"/appApi/getGameSetting";

    //日志上报
    public static final String urlCreateRoleLog = ConstFlag.localProtocol+Const.DOMAIN_API+"/appApi/createRoleLog";
    public static final String urlEnterGameLog = ConstFlag.localProtocol+Const.DOMAIN_API+"/appApi/enterGameLog";
    public static final String urlLevelUpLog = ConstFlag.localProtocol+Const.DOMAIN_API+"/appApi/levelUpLog";
}
