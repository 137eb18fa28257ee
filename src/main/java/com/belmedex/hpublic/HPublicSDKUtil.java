/*
 * Reads key/value settings from asset files, builds a device-tagged user-agent string and unpacks
 * the "data" object of a JSON reply. getConfigValueByName creates the shared static map on first
 * use and calls getConfigContent to fill it only when the asked key is absent. getUserAgent takes
 * the WebView or system agent, passes it through getCustomUserAgent to append device identifiers
 * and network type, then escapes any character outside printable ASCII.
 */
package com.belmedex.hpublic;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.belmedex.util.CommonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class HPublicSDKUtil {
    /**
     * One flat cache for every file read; a key found in two files keeps the value from the file
     * read last. It is created only in getConfigValueByName, so getConfigContent must not run
     * first.
     */
    private static HashMap<String,String> SDK_CONFIG_MAP;

    /**
     * 检查手机应用是否已安装并存在
     * @param context 上下文
     * @param packageName 要检查的包名
     * @return 安装状态，true表示已安装，false表示未安装
     */
    public static boolean isInstalledPackage(Context context, String packageName) {
        // A null or empty name returns false without asking the package manager.
        if (packageName == null || packageName.length() < 1) {
            return false;
        } else {
            try {
                PackageManager packageManager = context.getPackageManager();
                // getApplicationInfo throws NameNotFoundException for a package that is not
                // installed, which the catch turns into false.
                packageManager.getApplicationInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }

    /**
     * 读取assets中的配置文件
     * @param context   上下文
     * @param fileName  文件名
     */
    private static void getConfigContent(Context context, String fileName){
        InputStream is = null;
        BufferedReader br = null;
        try {
            is = context.getAssets().open(fileName);
            br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            while ((line = br.readLine()) != null) {
                // The limit of 2 keeps any later '=' in the value, so "a=b=c" stores key "a" with
                // value "b=c"; lines with no '=' are skipped, and keys are not trimmed.
                String[] strings = line.split("=", 2);
                if (strings.length == 2) {
                    SDK_CONFIG_MAP.put(strings[0], strings[1]);
                }
            }
        } catch (IOException e) {
            // Pairs read before the failure stay in the map.
            e.printStackTrace();
        } finally{
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (br != null)
                    br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取配置文件中的值
     * @param context   上下文
     * @param name  配置项名称
     * @param fileName  配置文件名称
     * @return  配置项的值
     */
    public static String getConfigValueByName(Context context, String name, String fileName){
        if (SDK_CONFIG_MAP == null){
            SDK_CONFIG_MAP = new HashMap<String,String>();
        }
        // A key missing from the file makes every call reread and re-add the whole file, and the
        // result is then null.
        if (!SDK_CONFIG_MAP.containsKey(name)){
            getConfigContent(context, fileName);
        }
        return SDK_CONFIG_MAP.get(name);
    }

    /**
     * 获取UserAgent信息
     *
     * @param context 上下文
     * @return UserAgent信息
     */
    public static String getUserAgent(Context context) {
        String userAgent = "";
        // WebSettings.getDefaultUserAgent needs API 17; older systems, or any exception from it,
        // fall back to the "http.agent" system property.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        // A null property is handled there, because TextUtils.isEmpty treats null as empty, so the
        // loop below always has a string.
        userAgent = getCustomUserAgent(context, userAgent);
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            // 非可打印ASCII字符转义为\\uXXXX形式
            char c = userAgent.charAt(i);
            if (c > 0x1F && c < 0x7F) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * 自定义UA
     */
    public static String getCustomUserAgent(Context context, String mUa) {
        if (TextUtils.isEmpty(mUa)) {
            mUa = "Mozilla/5.0 (Linux; Android 6.0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/53.0.2785.49 Mobile Crosswalk Mobile Safari/537.36";
        }
        // Each identifier is appended as " NAME<value>;name;", so a null value from CommonUtils
        // shows as the text "null".
        mUa = mUa + " EXAMPLEGAMES_APP" + " NetType/";
        mUa = mUa + " IMEI" + CommonUtils.getIMEI(context) + ";imei;" + CommonUtils.getNetworkType(context); //手机IMEI码及网络类型
        mUa = mUa + " ANDROIDID" + CommonUtils.getAndroidID(context) + ";androidid;"; //手机ANDROID_ID
        mUa = mUa + " OAID" + CommonUtils.getOaid(context) + ";oaid;"; //手机OAID
        mUa = mUa + " VAID" + CommonUtils.getVaid(context) + ";vaid;"; //手机VAID
        mUa = mUa + " AAID" + CommonUtils.getAaid(context) + ";aaid;"; //手机AAID

        return mUa;
    }

    /**
     * 解析Data数据
     *
     * @param json 返回的JSON字符串
     * @return data字段中的键值对
     */
    public static Map<String,String> getReturnData(String json) {
        Map<String,String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // "data" is read with getString and parsed again as its own object.
            JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
            Iterator iterator = dataObject.keys();

            while(iterator.hasNext()){
                String key = (String) iterator.next();
                map.put(key,dataObject.getString(key));
            }
        } catch (Exception e) { /* 解析失败时返回已解析的部分 */ }

        // On any parse failure this holds the pairs copied so far, or nothing if the outer reply
        // or "data" could not be parsed.
        return map;
    }
}
