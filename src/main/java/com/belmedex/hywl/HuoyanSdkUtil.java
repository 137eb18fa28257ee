/*
 * Static helpers for the SDK: checking whether a package is installed, building signed request
 * strings, converting maps to and from key=value text, and reading device build fields.
 * showErrorMsg blanks and hides a WebView, shows the message as a toast, then closes the
 * foreground activity, which getTopActivity finds by reading private platform fields through
 * reflection. None of the methods keeps state between calls.
 */
package com.belmedex.hywl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.belmedex.hywl.util.MD5Helper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * SDK 工具方法
 */
public class HuoyanSdkUtil {
    private static HashMap<String, String> SDK_CONFIG_MAP;

    /**
     * 验证是否为此包名的包
     */
    public static boolean isInstalledPackage(Context context, String packageName) {
        // A null or empty name returns false without asking the package manager.
        if (packageName == null || packageName.length() < 1) {
            return false;
        } else {
            try {
                // Only installed apps are matched, not ones removed with their data kept.
                context.getPackageManager().getApplicationInfo(
                        packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }


    /**
     * 获取请求数据并且在末尾添加签名值的字符串值
     *
     * @param initConfigMap
     * @param parMap
     * @return
     */
    public static String makeUrlArgs(Map<String, String> initConfigMap, Map<String, String> parMap) {
        // Writes app_id, adid and game_id into the caller's map, overwriting any entries already
        // there; a key absent from initConfigMap is put with a null value.
        parMap.put("app_id", initConfigMap.get("app_id"));
        parMap.put("adid", initConfigMap.get("adid"));
        parMap.put("game_id", initConfigMap.get("game_id"));

        String secretKey = initConfigMap.get("game_secret");
        String md5Str = MD5Helper.makeSignStr(parMap);//获取签名值的字符串
        // The result is MD5Helper's sign string followed by &sign= and the digest keyed with
        // game_secret, both computed over the same map after the three ids were added.
        md5Str += "&sign=" + MD5Helper.md5(parMap, secretKey);//特殊处理parMap进行运算

        return md5Str;
    }

    /**
     * 将Map信息转换成key1=value1&key2=value2形式的字符串
     *
     * @param map 要转换的数据
     * @return 转换后的字符串
     */
    public static String mapToKvStr(Map<String, String> map) {
        // Entries are joined in the map's iteration order with values left unencoded, and the
        // trailing & is cut: {a=1, b=2} gives a=1&b=2 or b=2&a=1 for a HashMap, an empty map gives
        // an empty string, and a null value appears as the text null.
        String str = "";
        Iterator iter = map.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            str += key + "=" + map.get(key) + "&";
        }
        if (str.isEmpty()) {
            return str;
        }
        return str.substring(0, str.length() - 1);
    }

    /**
     * html显示
     *
     * @param view
     * @param msg
     * @param targeturl
     */
    public static void showErrorMsg(WebView view, String msg, String targeturl) {
        HuoyanDebugLOG.i("error targetUrl:" + targeturl);
        // The loaded page has an empty body, so the message reaches the user only through the
        // toast.
        view.loadData("<html><head><meta name=\"viewport\" content=\"width=device-width,user-scalable=0\" /><style type=\"text/css\">\n" +
                "body{background-color:#00000000;padding-top:50px;line-height:1.5em;font-size:14pt;text-align:center}\n" +
                "a{border:1px solid #ddd;padding:5px 10px;display:inline-block;margin:10px auto;text-decoration:none;}" +
                "</style></head><body></body></html>", "text/html; charset=utf-8", null);
        view.removeAllViews();
        view.setVisibility(View.GONE);
        // After the toast, the activity reflection reports as unpaused is finished, which need not
        // be the one holding this view.
        Toast.makeText(view.getContext(), msg, Toast.LENGTH_SHORT).show();

        //此界面关掉
        finishTopActivity();
    }

    /**
     * 获得当前的activity
     *
     * @return
     */
    public static Activity getTopActivity() {
        try {
            // Reads ActivityThread's private mActivities map and returns the activity of the first
            // record whose paused flag is false; map order decides which one wins when several
            // qualify.
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (ClassNotFoundException e) {
            // Each listed reflective failure is printed and yields null, the same as finding no
            // unpaused activity; other exceptions, such as a failed cast, propagate to the caller.
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 此方法直接把当前activity关掉
     */
    public static void finishTopActivity() {
        Activity activity = getTopActivity();
        // Nothing is finished when getTopActivity returns null.
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 接受 URL 返回 所带的各url参数 map
     *
     * @param url
     * @return
     */
    public static HashMap<String, String> getUrlDataMap(String url) {
        HashMap<String, String> urlDataMap = new HashMap<String, String>();
        try {
            // The URL is split on '?', '&' and '=' first, then each key and value is decoded, so an
            // encoded '&' or '=' stays inside its value.
            // A URL without '?' yields an empty map.
            if (url.indexOf('?') != -1) {
                String encodeStr = url.substring(url.indexOf('?') + 1);
                String[] pams = encodeStr.split("&");

                for (int i = 0; i < pams.length; i++) {
                    // Each pair splits at its first '=', so a=b=c gives key a and value b=c, and a
                    // repeated key keeps its last value. A pair with no '=' throws, and the catch
                    // returns null for the whole URL rather than a partial map; a URL ending in
                    // '?' does the same, since its single empty pair has no '=', and so does a
                    // null URL.
                    urlDataMap.put(URLDecoder.decode(pams[i].substring(0, pams[i].indexOf("=")), "utf-8")
                            , URLDecoder.decode(pams[i].substring(pams[i].indexOf("=") + 1), "utf-8"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return urlDataMap;
    }

    public static String getBrand() {
        return Build.BRAND;//手机品牌
    }

    public static String getModel() {
        return Build.MODEL;//手机型号
    }

    public static String getRelease() {
        return Build.VERSION.RELEASE;//Android系统版本号
    }

    // 获取序列号
    public static String getSerial() {
        return Build.SERIAL;
    }
}
