/*
 * Looks up SDK settings by key, first in the extra-info map that the Walle library reads from the
 * app package's channel info, then in the sdkconf.ini file through HPublicSDKUtil. The first
 * lookup loads the map lazily into a shared static field, and every named getter just hands a
 * fixed key to getValue. HPublicProxy.mContext must already be set, since both sources read
 * through it.
 */
package com.belmedex.config;

import com.belmedex.HPublicProxy;
import com.belmedex.hpublic.HPublicDebugLog;
import com.belmedex.hpublic.HPublicSDKUtil;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;

import java.util.Map;

public class Config {

    /**
     * Stays null while no channel info is found, so each lookup tries the Walle read again.
     */
    public static Map<String,String> configInfo = null;

    public static String configFile = "sdkconf.ini";

    public static void getConfigInfo(){
        // Once a map has been loaded it is kept for the life of the process and is never read
        // again.
        if (configInfo == null){
            ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(HPublicProxy.mContext);
            if (channelInfo != null){
                configInfo = channelInfo.getExtraInfo();
                // only the keys are logged, the values may hold secrets
                HPublicDebugLog.i("configInfo : "+configInfo.keySet().toString());
            }
        }
    }

    public static String getValue(String pName){
        getConfigInfo();

        String result = null;
        if (configInfo != null){
            result = configInfo.get(pName);
        }
        // A channel value wins; a missing key, or no channel map at all, falls through to the
        // file, e.g. ADID absent from the map is read from sdkconf.ini.
        if (result != null){
            return result;
        }
        return HPublicSDKUtil.getConfigValueByName(HPublicProxy.mContext,pName,configFile);
    }

    public static String getWxAppId(){
        return getValue("WX_APPID");
    }
    public static String getWxAppSecret(){
        return getValue("WX_APPSECRET");
    }

    public static String getAppId(){
        return getValue("APP_ID");
    }

    public static String getAdid(){
        return getValue("ADID");
    }

    public static String getGameId(){
        return getValue("GAME_ID");
    }

    public static String getGameKey(){
        return getValue("GAME_KEY");
    }

    public static String getGameSecret(){
        return getValue("GAME_SECRET");
    }

    public static String getThirdAppId(){
        return getValue("THIRD_APPID");
    }

    public static String getThirdAppKey(){
        return getValue("THIRD_APPKEY");
    }

    public static String getThirdGameId(){
        return getValue("THIRD_GAMEID");
    }

    public static String getThirdGameKey(){
        return getValue("THIRD_GAMEKEY");
    }
    public static String getThirdGameName(){
        return getValue("THIRD_GAMENAME");
    }

    public static String getThirdApkName(){
        return getValue("THIRD_APKNAME");
    }
}
