/*
 * Keeps a process-wide checklist of integration steps: SDK init, login, pay, role-data
 * submissions, exit, the switch listener, Application setup and activity lifecycle callbacks. It
 * uses two static maps keyed by the int constants. Callers mark a step done with addRecord, and
 * check() builds a report text. Any step still false is listed with its message, numbered from 1.
 * When none is false, a success line with the current time is shown. DYBUserComponent appends that
 * report to its simulated exit dialog.
 */
package com.dorrivan.integrate.manager;

import com.dorrivan.integrate.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InterfaceRecordManager {
    /**
     * The constants are only map keys. Their values need to be distinct and to match entries in
     * both maps, and the gaps between values carry no meaning.
     */
    public static final int APPLICATION = -1;
    public static final int LOGIN = 0;
    public static final int PAY = 5;
    public static final int SET_DATA_BY_ENTER = 1;
    public static final int SET_DATA_BY_CREATE = 2;
    public static final int SET_DATA_BY_LEVELUP = 3;
    public static final int INIT_SDK = 6;
    public static final int EXIT = 7;
    public static final int SWITCH = 8;
    public static final int ON_CREATE = 11;
    public static final int ON_START = 12;
    public static final int ON_RUSUME = 13;
    public static final int ON_PAUSE = 14;
    public static final int ON_STOP = 15;
    public static final int ON_RESTART = 16;


    /**
     * mRecord maps each step to whether it was recorded, and mMessage maps each step to the text
     * shown when it was not. Both are seeded with the same 15 keys.
     */
    private static HashMap<Integer,Boolean> mRecord = new HashMap<>();
    private static HashMap<Integer,String> mMessage = new HashMap<>();

    static {
        // Every step starts false, so check() lists it until addRecord is called for its key.
        mRecord.put(APPLICATION,false);
        mRecord.put(LOGIN,false);
        mRecord.put(PAY,false);
        mRecord.put(SET_DATA_BY_ENTER,false);
        mRecord.put(SET_DATA_BY_CREATE,false);
        mRecord.put(SET_DATA_BY_LEVELUP,false);
        mRecord.put(EXIT,false);
        mRecord.put(SWITCH,false);
        mRecord.put(INIT_SDK,false);
        mRecord.put(ON_CREATE,false);
        mRecord.put(ON_START,false);
        mRecord.put(ON_RUSUME,false);
        mRecord.put(ON_PAUSE,false);
        mRecord.put(ON_STOP,false);
        mRecord.put(ON_RESTART,false);


        mMessage.put(APPLICATION,"未按要求配置Application");
        mMessage.put(LOGIN,"未调用登录接口: DYBSDK.login");
        mMessage.put(PAY,"未调用支付接口:DYBSDK.startPay");
        mMessage.put(SET_DATA_BY_ENTER,"未调用提交角色信息接口（进入游戏时）");
        mMessage.put(SET_DATA_BY_CREATE,"未调用提交角色信息接口（创建角色时）");
        mMessage.put(SET_DATA_BY_LEVELUP,"未调用提交角色信息接口（角色升级时）");
        mMessage.put(INIT_SDK,"未调用初始化接口：DYBSDK.initSDK");
        mMessage.put(SWITCH,"未设置切换账号监听：DYBSDK.switchListener");
        mMessage.put(EXIT,"未调用退出游戏：DYBSDK.exit");
        mMessage.put(ON_CREATE,"未回调生命周期：onCreate");
        mMessage.put(ON_START,"未回调生命周期：onStart");
        mMessage.put(ON_RUSUME,"未回调生命周期：onResume");
        mMessage.put(ON_PAUSE,"未回调生命周期：onPause");
        mMessage.put(ON_STOP,"未回调生命周期：onStop");
        mMessage.put(ON_RESTART,"未回调生命周期：onRestart");

    }

    public static void addRecord(Integer key){
        // Recording is idempotent, since repeated calls just store true again.
        mRecord.put(key,true);
    }

    public static boolean hasRecord(Integer key){
        if (mRecord.size()>0){
            // This returns the stored flag for the key.
            return mRecord.get(key);
        }
        return false;
    }

    public static String check(){
        String result = "";
        List<Integer> mKeys = new ArrayList<>();
        // An empty map yields an empty string, so no report text is added.
        if (null == mRecord || mRecord.size()<=0)
            return result;
        // HashMap iteration order is unspecified, so the numbering of reported problems need not
        // follow the constants' numeric order.
        for (Integer mKey : mRecord.keySet()){
            if (!mRecord.get(mKey))
                mKeys.add(mKey);
        }
        if (mKeys.size()>0){
            return getMessage(mKeys);
        }else{
            // This is reached only when every key is true; the report then carries the time and a
            // success note.
            result = "\n\n\nSDK接入检测：\n时间："+ DateUtil.getDefaultTimeStringFormat("yyyy-MM-dd HH:mm:ss")+"\n结果：接入正确，请将此框截图发给我方对接运营人员！";
        }
        return result;
    }

    private static String getMessage(List<Integer> mKeys) {
        StringBuilder sBuilder = new StringBuilder();
        // Each missing key adds one line "n、message". For example, if only LOGIN and EXIT are
        // false, the report has two numbered lines, in iteration order.
        String result = "\n\n\nSDK接入检测：\n时间："+ DateUtil.getDefaultTimeStringFormat("yyyy-MM-dd HH:mm:ss");
        sBuilder.append(result);
        sBuilder.append("\n结果：检测到以下接入问题,请检查代码：\n");

        for (int i = 0; i < mKeys.size(); i++){
            sBuilder.append((i+1)+"、"+mMessage.get(mKeys.get(i)));
            sBuilder.append("\n");
        }
        return sBuilder.toString();
    }
}
