/*
 * Stores SDK settings in SharedPreferences. The last image name goes in the "userdefine" file. The
 * "dyb" file holds the server date, the verification-code, float-window, debug and auth flags, the
 * float window config and a per-day registration count. saveRegisterNum and shouldVerifyCode work
 * as a pair: the first counts registrations against the last saved server date, and the second
 * asks for a code once that count reaches 10 and the server flag is on. Every write uses apply,
 * and every boolean read defaults to false.
 */
package com.dorrivan.gamecenter.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DataUtil {

    /**
     * Reads through DybSdkMatrix.getActivity() rather than a passed context, so that activity must
     * be set; returns null until saveNewImg has stored a name.
     */
    public static String getLastImg() {
        return DybSdkMatrix.getActivity().getSharedPreferences(USERDEFINE_FILE, Context.MODE_PRIVATE).getString(IMM_FILE, null);
    }


    /**
     * apply writes to disk in the background, but getLastImg sees the new value at once from the
     * in-memory copy.
     */
    public static void saveNewImg(String img_name) {
        SharedPreferences preferences = DybSdkMatrix.getActivity().getSharedPreferences(USERDEFINE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(IMM_FILE, img_name);
        editor.apply();
    }


    private static final String USERDEFINE_FILE = "userdefine";
    private static final String IMM_FILE = "img_file";

    /**
     * 用于保存注册信息
     *
     * @param context 上下文
     */
    public static void saveRegisterNum(Context context) {
        // The record lives under "register" as a JSON string such as {"firstTime":date,"times":n},
        // and is empty when nothing has been saved yet.
        SharedPreferences loginPreferences = context.getSharedPreferences("dyb", Context.MODE_PRIVATE);
        String oldRegisterInfo = loginPreferences.getString("register", "");
        SdkUtil.log("注册信息=" + oldRegisterInfo);
        //注册信息将会被存入
        SharedPreferences.Editor editor = loginPreferences.edit();
        //当前日期,用作判断
        String currDate = getServerTime(context);
        //保存的注册信息
        String info;
        //当第一次注册的时候，就不需要从之前的注册日期开始判断
        if (TextUtils.isEmpty(oldRegisterInfo)) {
            //保存注册记录,格式 {"firstTime":今天日期,"times":当前记录次数}
            JSONObject registerJsonObject = new JSONObject();
            try {
                registerJsonObject.put("firstTime", currDate);
                // The first record of any date starts at 1, so the registration being saved now is
                // counted.
                registerJsonObject.put("times", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            info = registerJsonObject.toString();
            SdkUtil.log("第一次注册=" + info);
            editor.putString("register", info);
            editor.apply();
        } else {
            //如果之前有保存信息，就需要判断当前时间和保存的时间是不是同一天
            JSONObject objectFromDate;
            //上一次保存的日期
            String lastRegister;
            // A stored string that fails to parse, or lacks either key, lands in the catch below,
            // and the record is left unchanged.
            try {
                //把保存的注册信息转回JSONObject
                objectFromDate = new JSONObject(oldRegisterInfo);
                //获取最后一次注册次数信息
                int times = objectFromDate.getInt("times");
                //获取最后一次注册时间
                lastRegister = objectFromDate.getString("firstTime");
                //判断上一次注册时间是否和当前时间相等
                if (TextUtils.equals(currDate, lastRegister)) {
                    //次数达到上限后不再增加
                    if (times < 10) {
                        // Capped at 10: stored times 9 on the same date becomes 10, and further
                        // calls keep it at 10, the value shouldVerifyCode tests for.
                        times += 1;
                    }
                    objectFromDate.put("times", times);
                } else {
                    //将注册信息重置为现在的时间,且次数从1开始
                    objectFromDate.put("firstTime", currDate);
                    // Any other date replaces the stored one and restarts the count, so
                    // yesterday's 10 becomes today's 1.
                    objectFromDate.put("times", 1);
                }
                info = objectFromDate.toString();
                SdkUtil.log("保存信息=" + info);
                editor.putString("register", info);
                editor.apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通过这个方法判断在点击注册按钮之后是否要弹出验证码
     *
     * @param context 点击注册按钮的点的上下文引用
     * @return true表示当天注册次数已经达到十次，需要弹出验证码, 否则不需要
     */
    public static boolean shouldVerifyCode(Context context) {
        //未开启验证码时直接返回
        boolean showVerifyCode = getShowVerifyCode(context);
        // The server switch is checked first: when it is off, the method returns false without
        // reading the count.
        if (!showVerifyCode) return showVerifyCode;
        //当前日期,用作判断
        String currDate = getServerTime(context);
        SharedPreferences loginPreferences = context.getSharedPreferences("dyb", Context.MODE_PRIVATE);
        //将注册信息里面的JSONObject转出来，然后获取日期
        String oldRegisterInfo = loginPreferences.getString("register", "");
        SdkUtil.log("是否显示验证码,读取注册信息=" + oldRegisterInfo);
        JSONObject registerJSONObject;
        // An empty or unreadable record throws JSONException here and gives false, so no code is
        // asked for before the first recorded registration.
        try {
            registerJSONObject = new JSONObject(oldRegisterInfo);
            String lastRegister = registerJSONObject.getString("firstTime");
            //获取最后一次注册次数
            int times = registerJSONObject.getInt("times");
            // A stored date other than the current one means nothing has been counted today, so
            // false. On the same date, times 10 gives true and times 9 gives false.
            if (TextUtils.equals(lastRegister, currDate)) {
                //如果现在的注册次数不到十次,则不需要验证码,否则需要验证码
                showVerifyCode = !(times < 10);
            } else return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return showVerifyCode;
    }

    /**
     * 保存服务器当前日期
     *
     * @param context 上下文
     * @param date    当前服务器日期
     */
    public static void saveServerTime(Context context, String date) {
        SharedPreferences loginPreferences = context.getSharedPreferences("dyb", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = loginPreferences.edit();
        editor.putString("serverTime", date);
        editor.apply();
    }

    /**
     * 读出上一次保存的服务器日期
     *
     * @param context 上下文
     * @return 服务器日期
     */
    public static String getServerTime(Context context) {
        SharedPreferences loginPreferences = context.getSharedPreferences("dyb", Context.MODE_PRIVATE);
        // Defaults to the empty string. saveRegisterNum and shouldVerifyCode compare against this
        // value, so until a server date is saved, every call counts as the same day.
        return loginPreferences.getString("serverTime", "");
    }

    /**
     * 保存注册页面是否显示验证码
     * @param context 上下文
     * @param showVerifyCode 是否显示验证码
     */
    public static void saveShowVerifyCode(Context context, boolean showVerifyCode) {
        SharedPreferences loginPreferences = context.getSharedPreferences("dyb", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = loginPreferences.edit();
        editor.putBoolean("showVerifyCode", showVerifyCode);
        editor.apply();
    }

    /**
     * 读取获取验证码是否显示
     * @param context 上下文
     * @return 是否显示
     */
    public static boolean getShowVerifyCode(Context context) {
        SharedPreferences loginPreferences = context.getSharedPreferences("dyb", Context.MODE_PRIVATE);
        // Defaults to false, so shouldVerifyCode never asks for a code until the server setting
        // has been saved as true.
        return loginPreferences.getBoolean("showVerifyCode", false);
    }

    /**
     * 保存悬浮窗是否显示
     * @param context 上下文
     * @param openFloatWindow 是否显示悬浮窗
     */
    public static void saveShowFloatWindow(Context context, boolean openFloatWindow) {
        SharedPreferences loginPreferences = context.getSharedPreferences("dyb", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = loginPreferences.edit();
        editor.putBoolean("openFloatWindow", openFloatWindow);
        editor.apply();
    }

    /**
     * 获取悬浮窗是否显示
     * @param context 上下文
     * @return 是否显示
     */
    public static boolean getOpenFloatWindow(Context context) {
        SharedPreferences loginPreferences = context.getSharedPreferences("dyb", Context.MODE_PRIVATE);
        // Defaults to false. saveFloatWindowConfig also writes false here when the config has no
        // "1".
        return loginPreferences.getBoolean("openFloatWindow", false);
    }


    public static void saveDebugMode(Context context, boolean debugMode) {
        SharedPreferences loginPreferences = context.getSharedPreferences("dyb", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = loginPreferences.edit();
        editor.putBoolean("debugMode", debugMode);
        editor.apply();
    }

    public static boolean getDebugMode(Context context) {
        SharedPreferences loginPreferences = context.getSharedPreferences("dyb", Context.MODE_PRIVATE);
        // Read by LogUtil: when true, its string i and e methods print even if the online print
        // flag is off.
        return loginPreferences.getBoolean("debugMode", false);
    }

    public static void saveAuth(Context context, boolean auth) {
        SharedPreferences loginPreferences = context.getSharedPreferences("dyb", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = loginPreferences.edit();
        editor.putBoolean("auth", auth);
        editor.apply();
    }

    public static boolean getAuth(Context context) {
        SharedPreferences loginPreferences = context.getSharedPreferences("dyb", Context.MODE_PRIVATE);
        // Defaults to false when no auth value has been saved.
        return loginPreferences.getBoolean("auth", false);
    }

    // 过滤特殊字符
    public static String StringFilter(String str) {
        // Each character in this class is removed, and then plain spaces are removed; "a b!c（d）"
        // becomes "abcd". Tabs and other whitespace are kept.
        String regEx = "[`~!@#$^&*+|''<>/?~！@#￥%……&*（）——+|【】‘；”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").replace(" ", "");
    }

    // 悬浮窗配置，不含"1"时关闭悬浮窗
    public static void saveFloatWindowConfig(Context context, String appFloatWindowConfig) {
        // A config with no "1" only switches the float window flag off and returns, so the
        // previously stored config stays. A config containing "1", such as "0__1__0" or "10", is
        // stored but leaves the flag as it was.
        if (!appFloatWindowConfig.contains("1")) {
            saveShowFloatWindow(context,false);
            return;
        }
        SharedPreferences loginPreferences = context.getSharedPreferences("dyb", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = loginPreferences.edit();
        editor.putString("floatWindowConfig", appFloatWindowConfig);
        editor.apply();
    }

    public static String getFloatWindowConfig(Context context) {
        SharedPreferences loginPreferences = context.getSharedPreferences("dyb", Context.MODE_PRIVATE);
        // This default is returned until a config containing "1" has been stored.
        return loginPreferences.getString("floatWindowConfig", "0__0__0");
    }


}
