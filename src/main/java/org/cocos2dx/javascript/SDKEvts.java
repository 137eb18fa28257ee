package org.cocos2dx.javascript;

/**
 * Script event names that initSdk receives as JSON; each is inserted unquoted into
 * jsb.__CALLGAME(evt, 'msg').
 */
public class SDKEvts {
    public String initSucceed;
    public String setNotchScreenHeight;
    public String loginSucceed;
    public String loginFailed;
    public String logoutSucceed;
    public String logoutFailed;
    public String getGameSettingsSucceed;
    public String getGameSettingsFailed;
    public String shareSucceed;
    public String shareFailed;
    public String userMobileBindSucceed;
    public String userMobileBindFailed;
    public String realVerifySucceed;
    public String realVerifyFailed;
    public String networkChange;
}
