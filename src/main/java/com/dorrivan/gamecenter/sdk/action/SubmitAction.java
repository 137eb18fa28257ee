/*
 * Sends event reports (activation, login, registration, payment, role events) described by a
 * SubmitDataBean to two backends, and builds a signed payment-conversion payload. submitDyb merges
 * app-wide values from DybCommonInfo.getCommonInfo() with the fields that the submit type selects,
 * signs them and posts them form-encoded on a background task, then reports the outcome to the
 * caller's listener. submitAd turns the submit type into an ad conversion type through
 * convertAdType, signs a fixed subset of fields with the ad app key and sends everything as a GET
 * query; payment events stop there without a request. getAdTrackData builds the same kind of
 * signed payment conversion but returns it as a JSON string instead of sending it. Both ad paths
 * show a toast and stop when the ad game id or app key is empty.
 */
package com.dorrivan.gamecenter.sdk.action;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.bean.DybPayInfo;
import com.dorrivan.gamecenter.sdk.bean.SubmitDataBean;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.net.Http;
import com.dorrivan.gamecenter.sdk.net.HttpConstant;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.ParseUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.dorrivan.gamecenter.sdk.utils.UserAccountUtil;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitAction {

    /**
     * 上报数据至DYB服务器
     */
    public static void submitDyb(final SubmitDataBean submitDataBean, final UserActionListener listener) {
        LogUtil.i("---上报API---");
        // A TreeMap keeps the keys in ascending order, so the signing and encoding steps below
        // always see the parameters in the same order, whatever order they were put in.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("app_id", DybCommonInfo.getCommonInfo().getAppId());
        params.put("time", DybCommonInfo.getCommonInfo().getTime());
        params.put("channel", DybCommonInfo.getCommonInfo().getChannel());
        params.put("sub_channel", DybCommonInfo.getCommonInfo().getSubChannel());

        params.put("version", submitDataBean.getSdkVersion());

        params.put("submit_type", submitDataBean.getSubType());
        params.put("app_type", submitDataBean.getAppType());

        params.put("device1", submitDataBean.getDevice1());
        params.put("device2", submitDataBean.getDevice2());
        params.put("device3", submitDataBean.getDevice3());

        params.put("ip", submitDataBean.getIp());
        params.put("network_type", submitDataBean.getNetworkType());
        params.put("os_version", submitDataBean.getOsVersion());
        params.put("resolution", submitDataBean.getResolution());
        params.put("device_type", submitDataBean.getDeviceType());
        params.put("app_package", submitDataBean.getPackageName());
        params.put("app_version", submitDataBean.getAppVersion());


        // Only these submit types add extra fields. For "LOGIN", user_id is added; for "PAY", the
        // order fields, user_id and oaid are added; for the role events, user_id and the server
        // and role fields are added. Any other type, such as "ACTIVATE", sends only the common
        // device and app fields above.
        if (TextUtils.equals(submitDataBean.getSubType(), "LOGIN") || TextUtils.equals(submitDataBean.getSubType(), "REG") ) {

            params.put("user_id", submitDataBean.getUserId());

        } else if(TextUtils.equals(submitDataBean.getSubType(), "PAY")){

            params.put("order_id", submitDataBean.getOrderId());
            params.put("game_order_id", submitDataBean.getGameOrderId());
            params.put("order_money", submitDataBean.getOrderMoney());
            params.put("currency", submitDataBean.getCurrency());
            params.put("payment_type", submitDataBean.getPaymentType());
            params.put("product_name", submitDataBean.getProductName());

            params.put("user_id", submitDataBean.getUserId());

            params.put("oaid", submitDataBean.getOaid());


        } else if (TextUtils.equals(submitDataBean.getSubType(), "ENTER_GAME") || TextUtils.equals(submitDataBean.getSubType(), "CREATE_ROLE")
                || TextUtils.equals(submitDataBean.getSubType(), "LEVEL_UP")) {

            params.put("user_id", submitDataBean.getUserId());
            params.put("server_id", submitDataBean.getServerId());
            params.put("server_name", submitDataBean.getServerName());
            params.put("role_id", submitDataBean.getRoleId());
            params.put("role_name", submitDataBean.getRoleName());
            params.put("role_level", submitDataBean.getRoleLevel());
            params.put("role_vip", submitDataBean.getRoleVip());
            params.put("role_money", submitDataBean.getRoleMoney());
            params.put("role_party", submitDataBean.getRoleParty());
        }

        // The signature is computed before "sign" is put into the map, so it covers every other
        // parameter but not itself. Any field added after this line would go out unsigned.
        String sign = Http.signParams(params);
        params.put("sign", sign);
        // An empty base is passed, so the result is used as the encoded body for the POST below
        // rather than as a full URL.
        String urlParams = Http.buildUrlOrParams("", params);

        // The network call runs in doInBackground on a worker thread. onPostExecute runs on the
        // main thread, so the listener is always called there.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return Http.postUrlencoded(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Success is decided only by the "status" field matching
                    // HttpConstant.RESP_SUCCESS. On success the listener gets an empty string;
                    // otherwise the server's "info" text goes through ParseUtil.responseError
                    // before it is passed on.
                    if (jsonObject.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        listener.onSuccess("");
                    } else {
                        listener.onFailed(ParseUtil.responseError(jsonObject.getString("info")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage());
                }
            }
        }.execute(HttpConstant.getInstance().getSubmitData(), urlParams);
    }

    /**
     * 上报数据至广告后台
     */
    public static void submitAd(SubmitDataBean submitDataBean) {
        LogUtil.i("---上报广告后台---");

        String adGameId = DybCommonInfo.getCommonInfo().getAdGameId();
        String appKey = DybCommonInfo.getCommonInfo().getAdAppKey();
        // Both the ad game id and the app key are needed: the game id is sent and the key signs
        // the request. Without either, the user sees a toast and no request is made.
        if (TextUtils.isEmpty(adGameId) || TextUtils.isEmpty(appKey)) {
            SdkUtil.toast(DybSdkMatrix.getActivity(), ResourceUtil.getString("confirm_ad_params"));
            return;
        }

        TreeMap<String, Object> params = new TreeMap<>();
        params.put("game_id", adGameId);
        params.put("app_name", submitDataBean.getPackageName());

        // For a type that convertAdType doesn't map, conv_type is the empty string. Such an event
        // still matches no case in the switches below, so it is sent without a user_id.
        String eventType = convertAdType(submitDataBean.getSubType());
        params.put("conv_type", eventType);

        params.put("app_type", submitDataBean.getAppType());
        params.put("device1", submitDataBean.getDevice1());
        params.put("device2", submitDataBean.getDevice2());
        params.put("device3", submitDataBean.getDevice3());

        params.put("oaid", submitDataBean.getOaid());

        params.put("os_version", submitDataBean.getOsVersion());
        params.put("resolution", submitDataBean.getResolution());
        params.put("manufacturer", submitDataBean.getManufacturer());
        params.put("device_type", submitDataBean.getDeviceType());
        params.put("carrier", submitDataBean.getCarrier());
        params.put("network_type", submitDataBean.getNetworkType());
        params.put("ip", submitDataBean.getIp());

        params.put("time", DybCommonInfo.getCommonInfo().getTime());

        params.put("ver", "3");
        params.put("campaign_id", submitDataBean.getReyunTrackingIOChannelId());

        // Login and registration conversions also carry user_id. A payment ("PAY" becomes
        // "MOBILEAPP_COST") only logs and returns here, so no ad request is ever sent for it.
        // Payment conversions are built by getAdTrackData instead.
        switch (eventType) {
            case "MOBILEAPP_LOGIN":
            case "MOBILEAPP_REG":
                params.put("user_id", submitDataBean.getUserId());
                break;
            case "MOBILEAPP_COST":
                LogUtil.i("submit type = " + eventType + ": not submit");
                return;
        }

        //签名参数
        TreeMap<String, Object> signMap = new TreeMap<>();
        signMap.put("game_id", params.get("game_id"));
        signMap.put("app_name", params.get("app_name"));
        signMap.put("conv_type", params.get("conv_type"));
        signMap.put("app_type", params.get("app_type"));
        signMap.put("device1", params.get("device1"));
        signMap.put("device2", params.get("device2"));
        signMap.put("device3", params.get("device3"));
        signMap.put("time", params.get("time"));
        switch (eventType) {
            case "MOBILEAPP_LOGIN":
            case "MOBILEAPP_REG":
                signMap.put("user_id", submitDataBean.getUserId());
                break;
            case "MOBILEAPP_COST":
                LogUtil.i("submit type = " + eventType + ": not submit");
                return;
        }
        //签名
        String sign = Http.signParams(signMap, appKey);
        params.put("sign", sign);

        // Here the ad URL is the base, so urlParams is the full request URL with the query string,
        // and it is fetched with GET.
        String urlParams = Http.buildUrlOrParams(HttpConstant.getInstance().getAdUrl(), params);

        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return Http.get(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The ad backend reports its result in "ret" and "msg". Success is only
                    // logged, while failure is shown to the user as a toast. There is no listener,
                    // so callers never learn the outcome, and a JSON error is only printed.
                    if (jsonObject.getInt("ret") == HttpConstant.AD_RESP_SUCCESS) {
                        LogUtil.i("submit ad success:" + jsonObject.getString("msg"));
                    } else {
                        SdkUtil.toast(DybSdkMatrix.getActivity(), "submit ad failed:" + jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute(urlParams);
    }

    /**
     * Maps SDK submit types to ad conversion types. For example, "REG" becomes "MOBILEAPP_REG" and
     * "PAY" becomes "MOBILEAPP_COST". Any type not listed, such as "ENTER_GAME", gives the empty
     * string.
     */
    private static String convertAdType(String type) {
        String result = "";
        switch (type) {
            case "ACTIVATE":
                result = "MOBILEAPP_ACTIVITE";
                break;
            case "LOGIN":
                result = "MOBILEAPP_LOGIN";
                break;
            case "REG":
                result = "MOBILEAPP_REG";
                break;
            case "PAY":
                result = "MOBILEAPP_COST";
                break;
            case "EXIT":
                result = "MOBILEAPP_EXIT";
                break;
        }
        return result;
    }


    /**
     * 获取广告追踪数据
     */
    public static String getAdTrackData(DybPayInfo payInfo) {

        // A fresh bean is used with only the payment type set, so conv_type is always
        // "MOBILEAPP_COST". Every other bean field is whatever a new SubmitDataBean returns.
        SubmitDataBean submitDataBean = new SubmitDataBean();
        submitDataBean.setPaymentType("MOBILEAPP_COST");

        String adGameId = DybCommonInfo.getCommonInfo().getAdGameId();
        String appKey = DybCommonInfo.getCommonInfo().getAdAppKey();
        // Returns an empty string, not a payload, when the ad parameters are missing. Callers need
        // to treat "" as "nothing to track".
        if (TextUtils.isEmpty(adGameId) || TextUtils.isEmpty(appKey)) {
            SdkUtil.toast(DybSdkMatrix.getActivity(), ResourceUtil.getString("confirm_ad_params"));

            return "";
        }

        TreeMap<String, Object> params = new TreeMap<>();
        params.put("game_id", adGameId);
        params.put("app_name", submitDataBean.getPackageName());

        params.put("conv_type", submitDataBean.getPaymentType());

        params.put("app_type", submitDataBean.getAppType());
        params.put("device1", submitDataBean.getDevice1());
        params.put("device2", submitDataBean.getDevice2());
        params.put("device3", submitDataBean.getDevice3());

        params.put("os_version", submitDataBean.getOsVersion());
        params.put("resolution", submitDataBean.getResolution());
        params.put("manufacturer", submitDataBean.getManufacturer());
        params.put("device_type", submitDataBean.getDeviceType());
        params.put("carrier", submitDataBean.getCarrier());
        params.put("network_type", submitDataBean.getNetworkType());
        params.put("ip", submitDataBean.getIp());

        params.put("time", DybCommonInfo.getCommonInfo().getTime());

        // The user id comes from the current login account, not from the bean, and is read again
        // for the signature and the JSON. UserAccountUtil.getLoginAccount() must therefore return
        // an account here.
        params.put("user_id", String.valueOf(UserAccountUtil.getLoginAccount().getId()));

        //充值参数
        params.put("rmb", payInfo.getMoney());
        // The currency is fixed to "RMB", whatever the payment's own currency is. The same value
        // is used in the signature and the JSON.
        params.put("currency_type", "RMB");
        params.put("order_number", payInfo.getOrderId());

        params.put("ver", "3");

        //签名参数
        TreeMap<String, Object> signMap = new TreeMap<>();
        signMap.put("game_id", adGameId);
        signMap.put("app_name", submitDataBean.getPackageName());
        signMap.put("conv_type", submitDataBean.getPaymentType());
        signMap.put("app_type", submitDataBean.getAppType());
        signMap.put("device1", submitDataBean.getDevice1());
        signMap.put("device2", submitDataBean.getDevice2());
        signMap.put("device3", submitDataBean.getDevice3());
        // Time is read back from params, so the signature and the returned JSON use the single
        // value fetched above rather than calling getTime() again.
        signMap.put("time", params.get("time"));
        signMap.put("user_id", String.valueOf(UserAccountUtil.getLoginAccount().getId()));
        signMap.put("rmb", payInfo.getMoney());
        signMap.put("currency_type", "RMB");
        signMap.put("order_number", payInfo.getOrderId());

        //签名
        String sign = Http.signParams(signMap, appKey);

        // The returned payload is this JSON object, not the params map. Each key added here must
        // match the value that was signed, or the signature won't match.
        JSONObject json = new JSONObject();
        try {
            json.put("game_id", adGameId);
            json.put("app_name", submitDataBean.getPackageName());
            json.put("conv_type", submitDataBean.getPaymentType());

            json.put("app_type", submitDataBean.getAppType());
            json.put("device1", submitDataBean.getDevice1());
            json.put("device2", submitDataBean.getDevice2());
            json.put("device3", submitDataBean.getDevice3());

            json.put("os_version", submitDataBean.getOsVersion());
            json.put("resolution", submitDataBean.getResolution());
            json.put("manufacturer", submitDataBean.getManufacturer());
            json.put("device_type", submitDataBean.getDeviceType());
            json.put("carrier", submitDataBean.getCarrier());
            json.put("network_type", submitDataBean.getNetworkType());
            json.put("ip", submitDataBean.getIp());

            json.put("time", params.get("time"));
            json.put("user_id", String.valueOf(UserAccountUtil.getLoginAccount().getId()));

            //充值参数
            json.put("rmb", payInfo.getMoney());
            json.put("currency_type", "RMB");
            json.put("order_number", payInfo.getOrderId());

            json.put("ver", "3");

            json.put("oaid", submitDataBean.getOaid());

            json.put("campaign_id", submitDataBean.getReyunTrackingIOChannelId());

            json.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
