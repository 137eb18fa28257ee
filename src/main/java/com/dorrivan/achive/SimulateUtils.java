/*
 * Sends login requests for the SDK: it wraps account data in a token, adds device and channel
 * details and a signature, posts them asynchronously and turns the reply into UserManager state,
 * an SDKHelper event and a callback. The static configuration fields are read once, when the class
 * is first loaded, from SDKDYB and HttpUrl, so those must be set up before SimulateUtils is first
 * used. Every failure path calls SDKHelper.loginFail before the callback's onFail.
 */
package com.dorrivan.achive;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.network.HttpUrl;
import com.dorrivan.integrate.util.ChannelUtil;
import com.dorrivan.integrate.util.CryptogramUtil;
import com.dorrivan.integrate.util.DateUtil;
import com.dorrivan.integrate.util.DeviceUtil;
import com.dorrivan.integrate.util.LogUtil;
import com.dorrivan.integrate.util.NetWorkUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SimulateUtils {
    private static SimulateUtils mInstance;
    private static SDKConfigData params = SDKDYB.getInstance().getSDKParams();
    private static String appKey = params.getValue("logKey");
    private static String logUrl = HttpUrl.getInstance().getUrl();
    private static String advChannel = params.getValue("advChannel");
    private static String sdkVersion = params.getValue("sdkVersion");

    public static SimulateUtils getInstance() {
        // Created lazily on the first call and reused after that.
        if (mInstance == null) {
            mInstance = new SimulateUtils();
        }
        return mInstance;
    }

    /**
     * Posts a login for name. Code 200 leads to onSuccess, any other code or a reply that cannot
     * be read to onFail with the raw response, a failed request to onFail too.
     */
    public void login(final Context context, String name, final SimulateUtilsCallBack callBack) {
        JSONObject jsonObject = new JSONObject();
        String tokenStr = "";
        try {
            jsonObject.put("uid", name);
            jsonObject.put("pwd", "PLACEHOLDER_PASSWORD");
            tokenStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when building the JSON failed, in which case the token sent is empty.
        loginWithToken(context, tokenStr, callBack);
    }

    /**
     * Posts a login with the token JSON, the simulated one or a channel's; callBack may be null.
     */
    public void loginWithToken(final Context context, String tokenStr, final SimulateUtilsCallBack callBack) {
        StringBuffer urlSb = new StringBuffer(logUrl);
        // The path is appended to logUrl directly, with no separator added.
        urlSb.append("api/login");

        //所有参数
        Map<String, Object> params = new HashMap<>();
        // 0 means Wi-Fi, 1 any other connection state.
        params.put("network", NetWorkUtil.isWifiConnect(context) ? 0 : 1);
        params.put("model", Build.MODEL);
        params.put("operatorOs", "android" + Build.VERSION.RELEASE);
        params.put("deviceNo", DeviceUtil.getAndroidId(context));
        params.put("version", DeviceUtil.getVersion(context));
        params.put("sdkVersion", sdkVersion);
        params.put("device", DeviceUtil.getDeviceId(context));
        params.put("clientTime", DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        params.put("appKey", appKey);
        params.put("token", tokenStr);
        params.put("advChannel", advChannel);
        params.put("advSubChannel", ChannelUtil.getChannel(context));
        // The sign is the MD5 of token, advChannel and appKey joined in that order with no
        // separator; changing any of them or their order gives a different digest.
        StringBuffer md5Str = new StringBuffer();
        md5Str.append(tokenStr);
        md5Str.append(advChannel);
        md5Str.append(appKey);
        String sign = CryptogramUtil.encryptMD5(md5Str.toString());
        params.put("sign", sign);

        // The request runs asynchronously, so this method returns before either callback below is
        // called; callBack may be null and is checked on each path.
        HttpConnectionUtil.asyncConnect(urlSb.toString(), params, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onFault() {
                LogUtil.i("login fault");
                SDKHelper.loginFail();
                if (callBack != null) {
                    callBack.onFail("网络请求失败");
                }
            }

            @Override
            public void onComplete(String response, Object custom) {
                // The response carries the session token, so it is not logged
                LogUtil.i("login response received");
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    int result = jsonObj.getInt("code");
                    // Only code 200 counts as success. A missing data object or field throws, and
                    // the catches below report it through SDKHelper.loginFail and onFail.
                    if (result == 200) {
                        JSONObject dataJsonObject = jsonObj.optJSONObject("data");
                        String userId = dataJsonObject.getString("userId");
                        String token = dataJsonObject.getString("token");
                        String thirdAcc = dataJsonObject.getString("thirdId");
                        boolean isRegister = dataJsonObject.getBoolean("isRegister");
                        String extension = dataJsonObject.getString("extension");
                        // UserManager is filled before SDKHelper.loginSuccess is called, so the
                        // session state is already set when the event is reported.
                        UserManager.getInstance().setToken(token);
                        UserManager.getInstance().setUserId(userId);
                        UserManager.getInstance().setThirdUserId(thirdAcc);
                        UserManager.getInstance().setRegister(isRegister);
                        UserManager.getInstance().setLogined(true);
                        UserManager.getInstance().setExtension(extension);
                        LoginResult loginResult = new LoginResult(dataJsonObject);
                        SDKHelper.loginSuccess(loginResult, "");
                        if (callBack != null) {
                            // onSuccess receives the LoginResult as a JSON string, not the raw
                            // response.
                            callBack.onSuccess(loginResult.toJsonString());
                        }
                    } else {
                        SDKHelper.loginFail();
                        if (callBack != null) {
                            callBack.onFail(response);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    SDKHelper.loginFail();
                    if (callBack != null) {
                        callBack.onFail(response);
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                    SDKHelper.loginFail();
                    if (callBack != null) {
                        callBack.onFail(response);
                    }
                }
            }
        });
    }

    /**
     * Shows a long toast on the activity's UI thread; context must not be null.
     */
    public void showToast (final Activity context, final String msg){
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Package-private; onSuccess receives the login result as JSON, while onFail receives either
     * the raw response or a fixed message when the request itself fails.
     */
    interface SimulateUtilsCallBack {
        void onSuccess(String info);
        void onFail (String info);
    }
}
