/*
 * Reports a completed payment for ad attribution. getTrackData gathers the configured ad game ID
 * and app key, device and network details, the time and the order into a tracking string. submitAd
 * signs that string and posts it without waiting. The sign is the MD5 of trackData, then the order
 * ID, then logSecret, joined in that order. The server's reply is only logged; the caller receives
 * no result.
 */
package com.dorrivan.integrate.util;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.belmedex.util.CommonUtils;
import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.bean.SubmitAdBean;
import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.network.HttpUrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上报广告支付数据
 */
public class SubmitUtil {

    public static void submitAd(final Activity activity, PayParams payParams) {
        SDKConfigData sdkConfigData = ComponentFactory.getInstance().getSDKConfigData(activity);
        // The endpoint is the base URL from HttpUrl with "data/ADManageSubmit" appended.
        String url = HttpUrl.getInstance().getUrl() + "data/ADManageSubmit";

        String logSecret = sdkConfigData.getValue("logSecret");

        String  orderNumber = payParams.getOrderId();
        // When the ad game ID or app key is not configured, this is "" and the post below still
        // goes out with an empty exInfo.
        String trackData = getTrackData(activity,payParams);

        StringBuffer sb = new StringBuffer();
        sb.append(trackData);
        sb.append(orderNumber);
        sb.append(logSecret);
        // The sign covers exactly the three values in the order appended, so the receiver can only
        // verify it by joining the same values in the same order.
        String sign = CryptogramUtil.encryptMD5(sb.toString());

        Map<String, Object> params = new HashMap<>();
        params.put("transactionId", orderNumber);
        params.put("exInfo", trackData);
        params.put("sign", sign);

        LogUtil.i("transactionId=" + orderNumber + "&exInfo="+ trackData+"&sign=" + sign);

        // The customData argument is null. Both callbacks only write to the log, so a failed
        // report is not retried or passed on to the caller.
        HttpConnectionUtil.asyncConnect(url, params, HttpConnectionUtil.HttpMethod.POST, null,  new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onFault() {
                LogUtil.e("上报支付数据失败!");
            }

            @Override
            public void onComplete(String result, Object customData) {
                LogUtil.i("AdManageSubmit response：" + result);
                try {
                    JSONObject adManageSubmitJSON = new JSONObject(result);
                    int resultCode = adManageSubmitJSON.getInt("code");
                    // Success is decided by "code" in the JSON body, not by the HTTP status. A
                    // body that is not JSON or has no code ends up in the catch block and is
                    // logged as a failure.
                    if (resultCode == 200) {
                        LogUtil.i("上报支付数据成功");
                    } else {
                        String msg = adManageSubmitJSON.getString("error_msg");
                        LogUtil.e("上报支付数据失败!msg="+msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("上报支付数据失败!");
                }
            }
        });
    }

    private static String getTrackData(Activity activity,PayParams payParams){
        SDKConfigData sdConfigData = ComponentFactory.getInstance().getSDKConfigData(activity);
        String gameId = sdConfigData.getValue("dyb_ad_game_id");
        if (TextUtils.isEmpty(gameId)) {
            LogUtil.e("没有配置广告参数:dyb_ad_game_id，不上报H5支付");
            return "";
        }
        String appKey = sdConfigData.getValue("dyb_ad_app_key");
        if (TextUtils.isEmpty(appKey)) {
            LogUtil.e("没有配置广告参数:dyb_ad_app_key，不上报H5支付");
            return "";
        }
        SubmitAdBean submitAdBean = new SubmitAdBean();
        submitAdBean.setGameId(gameId);
        submitAdBean.setAppKey(appKey);
        submitAdBean.setPackageName(activity.getPackageName());
        submitAdBean.setDevice1(DeviceUtil.getAndroidId(activity));
        submitAdBean.setDevice2(DeviceUtil.getDeviceId(activity));
        submitAdBean.setDevice3(DeviceUtil.getLocalMacAddress(activity));
        submitAdBean.setOaid(DeviceUtil.getOaid());
        submitAdBean.setOsVersion(Build.VERSION.RELEASE);
        submitAdBean.setResolution(DeviceUtil.getDisplayInformation(activity));
        submitAdBean.setManufacturer(Build.BRAND);
        submitAdBean.setDeviceType(Build.MODEL);
        submitAdBean.setCarrier(DeviceUtil.getCarrier(activity));
        submitAdBean.setNetworkType(CommonUtils.getNetworkType(activity));
        submitAdBean.setIp(DeviceUtil.getIp());

        // Unix time in whole seconds.
        submitAdBean.setTime(String.valueOf(System.currentTimeMillis()/1000));

        // yuanToFen parses money as a double, so an empty amount throws NumberFormatException and
        // a null amount throws NullPointerException. Either exception leaves submitAd before
        // anything is sent.
        submitAdBean.setRmb(yuanToFen(payParams.getMoney()));
        submitAdBean.setOrderNumber(payParams.getOrderId());
        return submitAdBean.getTrackData();
    }

    //元转分
    private static String yuanToFen(String yuan) {
        // For example, "6" becomes "600" and "6.5" becomes "650"; rounded, so "0.29" gives "29".
        return String.valueOf(Math.round(Double.parseDouble(yuan) * 100));
    }
}
