/*
 * Sends the SDK's red-envelope requests: entry check, config load, receiving an envelope, cashing
 * out, and OAuth binding and its check. Each public method validates its own arguments, fills a
 * TreeMap with the shared app, channel, version, device and logged-in account fields plus its own
 * fields, signs it, and posts it urlencoded from an AsyncTask background thread. The reply is
 * parsed in onPostExecute on the main thread and ends in listener.onSuccess or onFailed. The
 * EnvelopesRoleBean singleton supplies server and role ids and keeps the config that
 * envelopesConfig stores, which conversionEnvelopes later reads for its OAuth type; EnvRecord
 * receives local records of receipts and cash-outs.
 */
package com.dorrivan.gamecenter.sdk.action;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.bean.UserInfo;
import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvConfigBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.ReceiveBean;
import com.dorrivan.gamecenter.sdk.envelopes.record.EnvRecord;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.net.Http;
import com.dorrivan.gamecenter.sdk.net.HttpConstant;
import com.dorrivan.gamecenter.sdk.oauth.wx.DybWxUserInfo;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.ParseUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.UserAccountUtil;
import com.google.gson.Gson;

import java.util.TreeMap;

import org.json.JSONObject;

public class EnvelopesAction {

    /**
     * 获取红包领取的入口
     */
    public static void checkEnvelopes(final UserActionListener listener) {
        //post请求
        String app_id = DybCommonInfo.getCommonInfo().getAppId();
        String time = DybCommonInfo.getCommonInfo().getTime();
        // TreeMap iterates in key order, so signParams and buildUrlOrParams both see the fields
        // sorted by name rather than in insertion order.
        TreeMap<String, Object> params = new TreeMap<>();
        //通用参数
        params.put("app_id", app_id);
        params.put("time", time);
        params.put("channel", DybCommonInfo.getCommonInfo().getChannel());
        params.put("sub_channel", DybCommonInfo.getCommonInfo().getSubChannel());
        params.put("version", DybSdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("dyb_sdk_version")));
        UserInfo userInfo = UserAccountUtil.getLoginAccount();
        // Account name and password go into every request in this class, taken from whatever
        // UserAccountUtil currently reports as logged in.
        params.put("uname", userInfo.getName());
        params.put("pwd", userInfo.getPwd());
        params.put("device_id", DybCommonInfo.getCommonInfo().getDeviceId());
        params.put("server_id", EnvelopesRoleBean.getInstance().getServerId());
        params.put("role_id", EnvelopesRoleBean.getInstance().getRoleId());
        // The signature is computed before "sign" is added, so it covers every field above but not
        // itself; a field put after this line would be sent unsigned.
        String sign = Http.signParams(params);
        params.put("sign", sign);

        // The empty first argument makes the result serve as the urlencoded POST body handed to
        // postUrlencoded.
        String urlParams = Http.buildUrlOrParams("", params);
        // execute below passes the endpoint URL and this body, which arrive as strings[0] and
        // strings[1].
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                String url = strings[0];
                String param = strings[1];
                // Runs off the main thread; its return value becomes the argument of
                // onPostExecute.
                return Http.postUrlencoded(url, param);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    // A reply that is not a JSON object throws here, and the catch below reports
                    // it through onFailed.
                    JSONObject jsonObject = new JSONObject(s);
                    //1:成功 0:失败
                    if (jsonObject.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        // The entry check only reports success; an empty string is passed because
                        // there is no payload.
                        listener.onSuccess("");
                    } else {
                        // A missing "info" field is passed to responseError as an empty string.
                        String msg = ParseUtil.responseError(jsonObject.optString("info", ""));
                        listener.onFailed(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Falls back to "error" so the listener never receives a null message from
                    // this path.
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        }.execute(HttpConstant.getInstance().getEnvelopesCheck(), urlParams);

    }

    /**
     * 获取红包配置
     */
    public static void envelopesConfig(final UserActionListener listener) {
        //post请求
        String app_id = DybCommonInfo.getCommonInfo().getAppId();
        String time = DybCommonInfo.getCommonInfo().getTime();
        TreeMap<String, Object> params = new TreeMap<>();
        //通用参数
        params.put("app_id", app_id);
        params.put("time", time);
        params.put("channel", DybCommonInfo.getCommonInfo().getChannel());
        params.put("sub_channel", DybCommonInfo.getCommonInfo().getSubChannel());
        params.put("version", DybSdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("dyb_sdk_version")));
        UserInfo userInfo = UserAccountUtil.getLoginAccount();
        params.put("uname", userInfo.getName());
        params.put("pwd", userInfo.getPwd());
        params.put("device_id", DybCommonInfo.getCommonInfo().getDeviceId());
        params.put("server_id", EnvelopesRoleBean.getInstance().getServerId());
        params.put("role_id", EnvelopesRoleBean.getInstance().getRoleId());
        // Only the config request also sends the role level.
        params.put("role_level", EnvelopesRoleBean.getInstance().getRoleLevel());
        String sign = Http.signParams(params);
        params.put("sign", sign);

        String urlParams = Http.buildUrlOrParams("", params);
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                String url = strings[0];
                String param = strings[1];
                return Http.postUrlencoded(url, param);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    //1:成功 0:失败
                    if (jsonObject.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        Gson gson = new Gson();
                        // getJSONObject throws when "data" is missing or not an object, which is
                        // reported through the catch.
                        EnvConfigBean envConfigBean = gson.fromJson(jsonObject.getJSONObject("data").toString(), EnvConfigBean.class);
                        // When Gson yields null for the data, neither listener callback is called.
                        if (envConfigBean != null) {
                            // Stored in the singleton so that later calls, such as
                            // conversionEnvelopes, can read the OAuth config from it.
                            EnvelopesRoleBean.getInstance().setEnvConfigBean(envConfigBean);
                            LogUtil.i(EnvelopesRoleBean.getInstance().getEnvConfigBean().getOauthConfig().toString());
                            listener.onSuccess("");
                        }
                    } else {
                        String msg = ParseUtil.responseError(jsonObject.optString("info", ""));
                        listener.onFailed(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        }.execute(HttpConstant.getInstance().getEnvelopesConfig(), urlParams);

    }

    /**
     * 领取红包
     * @param envId
     * @param listener
     */
    public static void receiveEnvelopes(final String envId, final UserActionListener listener) {
        // Null or empty ids fail at once, with no network request made.
        if (TextUtils.isEmpty(envId)) {
            listener.onFailed("envelopes id is empty");
            return;
        }
        //post请求
        String app_id = DybCommonInfo.getCommonInfo().getAppId();
        String time = DybCommonInfo.getCommonInfo().getTime();
        TreeMap<String, Object> params = new TreeMap<>();
        //通用参数
        params.put("app_id", app_id);
        params.put("time", time);
        params.put("channel", DybCommonInfo.getCommonInfo().getChannel());
        params.put("sub_channel", DybCommonInfo.getCommonInfo().getSubChannel());
        params.put("version", DybSdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("dyb_sdk_version")));
        UserInfo userInfo = UserAccountUtil.getLoginAccount();
        params.put("uname", userInfo.getName());
        params.put("pwd", userInfo.getPwd());
        params.put("device_id", DybCommonInfo.getCommonInfo().getDeviceId());
        params.put("server_id", EnvelopesRoleBean.getInstance().getServerId());
        params.put("role_id", EnvelopesRoleBean.getInstance().getRoleId());
        // The envelope id is added before signing, so it is covered by the signature.
        params.put("red_packet_id", envId);
        String sign = Http.signParams(params);
        params.put("sign", sign);

        String urlParams = Http.buildUrlOrParams("", params);
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                String url = strings[0];
                String param = strings[1];
                return Http.postUrlencoded(url, param);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    Gson gson = new Gson();
                    // The whole reply is mapped onto ReceiveBean by Gson instead of JSONObject;
                    // malformed JSON throws and is reported by the catch.
                    ReceiveBean receiveBean = gson.fromJson(s, ReceiveBean.class);
                    //1:领取成功 0:领取失败
                    if (receiveBean.getStatus() == HttpConstant.RESP_SUCCESS) {
                        //将领取记录缓存本地
                        EnvRecord.getInstance().insertReceive(receiveBean);
                        // The amount from the reply's data object is the success result; the local
                        // record has already been written on the line above.
                        listener.onSuccess(receiveBean.getDataBean().getMoney());
                    } else {
                        String msg = ParseUtil.responseError(receiveBean.getInfo());
                        listener.onFailed(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        }.execute(HttpConstant.getInstance().getEnvelopesReceive(), urlParams);
    }

    /**
     * 兑换
     * @param money 兑换的金额
     * @param listener
     */
    public static void conversionEnvelopes(final int money, final UserActionListener listener) {
        //post请求
        if (money <= 0) {
            listener.onFailed("金额错误");
            return;
        }
        String app_id = DybCommonInfo.getCommonInfo().getAppId();
        String time = DybCommonInfo.getCommonInfo().getTime();
        TreeMap<String, Object> params = new TreeMap<>();
        //通用参数
        params.put("app_id", app_id);
        params.put("time", time);
        params.put("channel", DybCommonInfo.getCommonInfo().getChannel());
        params.put("sub_channel", DybCommonInfo.getCommonInfo().getSubChannel());
        params.put("version", DybSdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("dyb_sdk_version")));
        UserInfo userInfo = UserAccountUtil.getLoginAccount();
        params.put("uname", userInfo.getName());
        params.put("pwd", userInfo.getPwd());
        params.put("device_id", DybCommonInfo.getCommonInfo().getDeviceId());
        // Unlike the other requests, this one sends no server or role id, only the amount and the
        // OAuth type.
        params.put("money", money);
        // The OAuth type comes from the config that envelopesConfig stored, so that call must have
        // succeeded earlier in the session.
        params.put("oauth_type", EnvelopesRoleBean.getInstance().getEnvConfigBean().getOauthConfig().getType());
        String sign = Http.signParams(params);
        params.put("sign", sign);

        String urlParams = Http.buildUrlOrParams("", params);
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                String url = strings[0];
                String param = strings[1];
                return Http.postUrlencoded(url, param);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    //1:兑换成功 0:兑换失败
                    if (jsonObject.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        // The cash-out is recorded locally only after the server reports success,
                        // using the amount captured from the method argument.
                        EnvRecord.getInstance().insertConversion(money);
                        listener.onSuccess("");
                    } else {
                        String msg = ParseUtil.responseError(jsonObject.optString("info", ""));
                        listener.onFailed(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        }.execute(HttpConstant.getInstance().getEnvelopesCashOut(), urlParams);

    }


    /**
     * 该类型授权方式
     * @param code
     * @param type 授权类型 1. wechat:微信
     *             2. alipay:支付宝
     * @param listener
     */
    public static void wxAuth(final String code, final String type, final UserActionListener listener) {
        // An empty authorization code fails at once without a request.
        if (TextUtils.isEmpty(code)) {
            listener.onFailed("code is empty");
            return;
        }
        // Only "wechat" and "alipay" are accepted; for example "qq" is rejected here even though
        // OauthType defines it.
        if (!TextUtils.equals(type, OauthType.WECHAT)
                && !TextUtils.equals(type, "alipay")) {
            listener.onFailed("type is invalid");
            return;
        }
        //post请求
        String app_id = DybCommonInfo.getCommonInfo().getAppId();
        String time = DybCommonInfo.getCommonInfo().getTime();
        TreeMap<String, Object> params = new TreeMap<>();
        //通用参数
        params.put("app_id", app_id);
        params.put("time", time);
        params.put("channel", DybCommonInfo.getCommonInfo().getChannel());
        params.put("sub_channel", DybCommonInfo.getCommonInfo().getSubChannel());
        params.put("version", DybSdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("dyb_sdk_version")));
        UserInfo userInfo = UserAccountUtil.getLoginAccount();
        params.put("uname", userInfo.getName());
        params.put("pwd", userInfo.getPwd());
        params.put("device_id", DybCommonInfo.getCommonInfo().getDeviceId());
        params.put("server_id", EnvelopesRoleBean.getInstance().getServerId());
        // The type and code are signed with the rest; no role id is sent for authorization.
        params.put("oauth_type", type);
        params.put("code", code);
        String sign = Http.signParams(params);
        params.put("sign", sign);

        String urlParams = Http.buildUrlOrParams("", params);
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                String url = strings[0];
                String param = strings[1];
                return Http.postUrlencoded(url, param);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    //1:成功 0:失败
                    if (jsonObject.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        // optJSONObject returns null when "data" is absent, and the toString call
                        // on the next line then throws into the catch.
                        JSONObject data = jsonObject.optJSONObject("data");
                        DybWxUserInfo dybWxUserInfo = new Gson().fromJson(data.toString(), DybWxUserInfo.class);
                        // Unlike the other requests, success delivers a DybWxUserInfo object
                        // rather than a string.
                        listener.onSuccess(dybWxUserInfo);
                    } else {
                        String msg = ParseUtil.responseError(jsonObject.optString("info", ""));
                        listener.onFailed(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        }.execute(HttpConstant.getInstance().getEnvelopesWxOauth(), urlParams);


    }

    /**
     * 检查该用户是否已经授权过
     * @param listener
     */
    public static void checkWxAuth(final UserActionListener listener) {
        //post请求
        String app_id = DybCommonInfo.getCommonInfo().getAppId();
        String time = DybCommonInfo.getCommonInfo().getTime();
        // Only the shared fields and account are sent, so the check is per account and device, not
        // per server or role.
        TreeMap<String, Object> params = new TreeMap<>();
        //通用参数
        params.put("app_id", app_id);
        params.put("time", time);
        params.put("channel", DybCommonInfo.getCommonInfo().getChannel());
        params.put("sub_channel", DybCommonInfo.getCommonInfo().getSubChannel());
        params.put("version", DybSdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("dyb_sdk_version")));
        UserInfo userInfo = UserAccountUtil.getLoginAccount();
        params.put("uname", userInfo.getName());
        params.put("pwd", userInfo.getPwd());
        params.put("device_id", DybCommonInfo.getCommonInfo().getDeviceId());
        String sign = Http.signParams(params);
        params.put("sign", sign);

        String urlParams = Http.buildUrlOrParams("", params);
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                String url = strings[0];
                String param = strings[1];
                return Http.postUrlencoded(url, param);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    //1:成功 0:失败
                    if (jsonObject.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        DybWxUserInfo dybWxUserInfo = new Gson().fromJson(data.toString(), DybWxUserInfo.class);
                        listener.onSuccess(dybWxUserInfo);
                    } else {
                        String msg = ParseUtil.responseError(jsonObject.optString("info", ""));
                        listener.onFailed(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        }.execute(HttpConstant.getInstance().getEnvelopesCheckWxOauth(), urlParams);
    }

}
