/*
 * Sends the red-packet server calls: availability check, config load, claiming a packet, cash-out,
 * account binding, activation-code list and code redemption. Each method reads the base URL, SDK
 * config values and the login result from shared singletons. Every method but wxAuth also reads
 * the current role. Each method builds a key-sorted TreeMap of fields, adds a sign computed over
 * it with the "logKey" value, and posts it through HttpConnectionUtil.asyncConnect. Replies are
 * parsed as JSON and reported to a UserActionListener, and some are also stored in
 * EnvelopesRoleBean or EnvRecord.
 */
package com.dorrivan.integrate.redpacket.common;

import android.text.TextUtils;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.network.HttpUrl;
import com.dorrivan.integrate.redpacket.bean.ActivationCodeBean;
import com.dorrivan.integrate.redpacket.bean.DybInfoBean;
import com.dorrivan.integrate.redpacket.bean.EnvConfigBean;
import com.dorrivan.integrate.redpacket.bean.EnvRecord;
import com.dorrivan.integrate.redpacket.bean.EnvelopesRoleBean;
import com.dorrivan.integrate.redpacket.bean.ReceiveBean;
import com.dorrivan.integrate.redpacket.rolerecord.RoleRecord;
import com.dorrivan.integrate.util.DeviceUtil;
import com.dorrivan.integrate.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Holds no state of its own; every method is static and reports its outcome only through the
 * listener it is given.
 */
public class HttpActions {

    /**
     * 检查红包是否可用
     */
    public static void checkEnvelopes(final UserActionListener listener) {
        // Posts to api/redPackCheck/v2. It is the only request that carries roleCreateTime, which
        // it reads from RoleRecord for the current roleId. On success the listener always receives
        // an empty string.
        String url = HttpUrl.getInstance().getUrl();
        url = url + "api/redPackCheck/v2";
        SDKConfigData params = SDKDYB.getInstance().getSDKParams();
        LoginResult result = DybInfoBean.getInstance().getResult();
        SubmitExtraDataParams roleParams = DybInfoBean.getInstance().getRoleParams();
        String accountToken = result.getAccountToken();
        String advChannel = params.getValue("advChannel");
        String appId = params.getValue("appId");
        String subChannel = params.getValue("subChannel");
        // An empty or null subChannel is replaced by advChannel, so the server always receives one
        // of the two.
        subChannel = dealwithSubchannel(advChannel, subChannel);
        String userId = result.getUserId();
        String roleId = roleParams.getRoleId();
        String serverId = roleParams.getServerId();
        String device = DeviceUtil.getAndroidId(SDKDYB.getInstance().getContext());
        // The "logKey" value is used only as the signing key and is never put into the map itself.
        String appKey = params.getValue("logKey");

        // TreeMap keeps keys in sorted order, so the map reaches sign and the request in the same
        // order whatever order the puts run in.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("accountToken", accountToken);
        treeMap.put("advChannel", advChannel);
        treeMap.put("appId", appId);
        treeMap.put("subChannel", subChannel);
        treeMap.put("userId", userId);
        treeMap.put("roleId", roleId);
        treeMap.put("serverId", serverId);
        treeMap.put("device", device);
        treeMap.put("roleCreateTime", RoleRecord.getCreateRoleTime(SDKDYB.getInstance().getContext(), roleId));

        // The sign is computed before "sign" is added, so it covers every field put above. A field
        // put after this line would be sent but left out of the signed set.
        String sign = RedPaketUtils.sign(treeMap, appKey);
        treeMap.put("sign", sign);

        HttpConnectionUtil.asyncConnect(url,
                treeMap,
                HttpConnectionUtil.HttpMethod.POST,
                null,
                new HttpConnectionUtil.HttpConnectionCallback() {
                    @Override
                    public void onFault() {
                        LogUtil.e("检查红包失败");
                        // Transport faults report an empty string, while server-side errors pass
                        // the reply's error text.
                        listener.onFailed("");
                    }

                    @Override
                    public void onComplete(String response, Object custom) {
                        LogUtil.e("检查红包成功:" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt gives 0 when "code" is missing, which lands in the error
                            // branch. optString gives "" when "error_msg" is missing. Most other
                            // methods use getInt, which throws on a missing code and ends in the
                            // catch instead.
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                listener.onSuccess("");
                            } else {
                                String error_msg = jsonObject.optString("error_msg");
                                listener.onFailed(error_msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A null exception message becomes "error", so the listener never gets
                            // null from this path.
                            listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                        }
                    }
                });
    }

    /**
     * 获取红包配置
     */
    public static void envelopesConfig(final UserActionListener listener) {
        // Posts the same fields as checkEnvelopes, without roleCreateTime, to api/redPacketConfig.
        // On code 200 it parses "data" into an EnvConfigBean and stores it in EnvelopesRoleBean
        // before telling the listener.
        String url = HttpUrl.getInstance().getUrl();
        url = url + "api/redPacketConfig";
        SDKConfigData params = SDKDYB.getInstance().getSDKParams();
        LoginResult result = DybInfoBean.getInstance().getResult();
        SubmitExtraDataParams roleParams = DybInfoBean.getInstance().getRoleParams();
        String accountToken = result.getAccountToken();
        String advChannel = params.getValue("advChannel");
        String appId = params.getValue("appId");
        String subChannel = params.getValue("subChannel");
        subChannel = dealwithSubchannel(advChannel, subChannel);
        String userId = result.getUserId();
        String roleId = roleParams.getRoleId();
        String serverId = roleParams.getServerId();
        String device = DeviceUtil.getAndroidId(SDKDYB.getInstance().getContext());
        String appKey = params.getValue("logKey");

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("accountToken", accountToken);
        treeMap.put("advChannel", advChannel);
        treeMap.put("appId", appId);
        treeMap.put("subChannel", subChannel);
        treeMap.put("userId", userId);
        treeMap.put("roleId", roleId);
        treeMap.put("serverId", serverId);
        treeMap.put("device", device);

        String sign = RedPaketUtils.sign(treeMap, appKey);
        treeMap.put("sign", sign);

        HttpConnectionUtil.asyncConnect(url,
                treeMap,
                HttpConnectionUtil.HttpMethod.POST,
                null,
                new HttpConnectionUtil.HttpConnectionCallback() {
                    @Override
                    public void onFault() {
                        LogUtil.e("获取红包配置失败");
                        listener.onFailed("");
                    }

                    @Override
                    public void onComplete(String response, Object custom) {
                        LogUtil.e("获取红包配置成功");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws if "code" is missing or not a number. The catch below
                            // turns that into onFailed with the exception message.
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                Gson gson = new Gson();
                                // getJSONObject throws when "data" is missing or not an object.
                                // Gson parses the object after it is turned back into a string.
                                EnvConfigBean rootBean = gson.fromJson(jsonObject.getJSONObject("data").toString(), EnvConfigBean.class);
                                if (rootBean != null) {
                                    EnvelopesRoleBean.getInstance().setEnvConfigBean(rootBean);
                                    // Runs after the config is stored. If it throws, the listener
                                    // is told of a failure even though the new config stays set.
                                    LogUtil.i(EnvelopesRoleBean.getInstance().getEnvConfigBean().getOauthConfig().toString());
                                    listener.onSuccess("");
                                }

                            } else {
                                String error_msg = jsonObject.getString("error_msg");
                                listener.onFailed(error_msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                        }


                    }
                });
    }

    /**
     * 领取红包
     */
    public static void receiveEnvelopes(String envelopesId, final UserActionListener listener) {
        // A null or empty id fails at once, before any request. The listener is called directly on
        // the caller's thread.
        if (TextUtils.isEmpty(envelopesId)) {
            listener.onFailed("envelopes id is empty");
            return;
        }
        String url = HttpUrl.getInstance().getUrl();
        url = url + "api/redPackReceive";
        SDKConfigData params = SDKDYB.getInstance().getSDKParams();
        LoginResult result = DybInfoBean.getInstance().getResult();
        SubmitExtraDataParams roleParams = DybInfoBean.getInstance().getRoleParams();
        String accountToken = result.getAccountToken();
        String advChannel = params.getValue("advChannel");
        String appId = params.getValue("appId");
        String subChannel = params.getValue("subChannel");
        subChannel = dealwithSubchannel(advChannel, subChannel);
        String userId = result.getUserId();
        String roleId = roleParams.getRoleId();
        String serverId = roleParams.getServerId();
        String device = DeviceUtil.getAndroidId(SDKDYB.getInstance().getContext());
        String appKey = params.getValue("logKey");

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("accountToken", accountToken);
        treeMap.put("advChannel", advChannel);
        treeMap.put("appId", appId);
        treeMap.put("subChannel", subChannel);
        treeMap.put("userId", userId);
        treeMap.put("roleId", roleId);
        treeMap.put("serverId", serverId);
        // The packet id goes out under the key "redPacketId".
        treeMap.put("redPacketId", envelopesId);
        treeMap.put("device", device);

        String sign = RedPaketUtils.sign(treeMap, appKey);
        treeMap.put("sign", sign);

        HttpConnectionUtil.asyncConnect(url,
                treeMap,
                HttpConnectionUtil.HttpMethod.POST,
                null,
                new HttpConnectionUtil.HttpConnectionCallback() {
                    @Override
                    public void onFault() {
                        LogUtil.e("领取红包失败");
                        listener.onFailed("");

                    }

                    @Override
                    public void onComplete(String response, Object custom) {
                        LogUtil.e("领取红包成功:" + response);
                        try {
                            Gson gson = new Gson();
                            // Here the whole reply is mapped by Gson into ReceiveBean, and success
                            // is judged by its getStatus() rather than by reading a "code" key.
                            ReceiveBean rootBean = gson.fromJson(response, ReceiveBean.class);
                            if (rootBean.getStatus() == 200) {
                                // The claim is recorded through EnvRecord first. The listener then
                                // receives the money value from the reply instead of an empty
                                // string.
                                EnvRecord.getInstance().insertReceive(rootBean);
                                listener.onSuccess(rootBean.getDataBean().getMoney());
                            } else {
                                // On a non-200 status the listener gets the raw reply body, not
                                // just an error message.
                                listener.onFailed(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                        }
                    }
                });
    }

    /**
     * 兑换红包
     * oauthType  授权方式
     */
    public static void conversionEnvelopes(final int money, String oauthType, final UserActionListener listener) {
        // A zero or negative amount fails at once with a fixed message, and no request is sent.
        if (money <= 0) {
            listener.onFailed("金额错误");
            return;
        }
        String url = HttpUrl.getInstance().getUrl();
        url = url + "api/redPackCashOut";
        SDKConfigData params = SDKDYB.getInstance().getSDKParams();
        LoginResult result = DybInfoBean.getInstance().getResult();
        SubmitExtraDataParams roleParams = DybInfoBean.getInstance().getRoleParams();
        String accountToken = result.getAccountToken();
        String advChannel = params.getValue("advChannel");
        String appId = params.getValue("appId");
        String subChannel = params.getValue("subChannel");
        subChannel = dealwithSubchannel(advChannel, subChannel);
        String userId = result.getUserId();
        String roleId = roleParams.getRoleId();
        String serverId = roleParams.getServerId();
        String device = DeviceUtil.getAndroidId(SDKDYB.getInstance().getContext());
        String appKey = params.getValue("logKey");

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("accountToken", accountToken);
        treeMap.put("advChannel", advChannel);
        treeMap.put("appId", appId);
        treeMap.put("subChannel", subChannel);
        treeMap.put("userId", userId);
        treeMap.put("roleId", roleId);
        treeMap.put("serverId", serverId);
        // money is put in as an Integer. oauthType is sent as given, with no check in this method.
        treeMap.put("money", money);
        treeMap.put("oauthType", oauthType);
        treeMap.put("device", device);

        String sign = RedPaketUtils.sign(treeMap, appKey);
        treeMap.put("sign", sign);

        HttpConnectionUtil.asyncConnect(url,
                treeMap,
                HttpConnectionUtil.HttpMethod.POST,
                null,
                new HttpConnectionUtil.HttpConnectionCallback() {
                    @Override
                    public void onFault() {
                        LogUtil.e("提现失败");
                        listener.onFailed("");
                    }

                    @Override
                    public void onComplete(String response, Object custom) {
                        LogUtil.e("提现成功:" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                // money is final so this callback can record the requested amount
                                // through insertConversion, and only after the server answers 200.
                                EnvRecord.getInstance().insertConversion(money);
                                listener.onSuccess("");
                            } else {
                                // As in receiveEnvelopes, failures pass the raw reply body.
                                listener.onFailed(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                        }
                    }
                });
    }

    /**
     * 授权
     * type  授权方式，wechat-微信;alipay-支付宝
     */
    public static void wxAuth(String code, String type, final UserActionListener listener) {
        // An empty auth code fails first. After that, type must equal "wechat" or "alipay"
        // exactly. TextUtils.equals handles null, so a null type fails the check.
        if (TextUtils.isEmpty(code)) {
            listener.onFailed("code is empty");
            return;
        }
        if (!TextUtils.equals(type, "wechat") && !TextUtils.equals(type, "alipay")) {
            listener.onFailed("type is invalid");
            return;
        }
        String url = HttpUrl.getInstance().getUrl();
        url = url + "api/oauth";
        // The only request with no role fields. It sends the auth code and oauthType in place of
        // roleId and serverId.
        SDKConfigData params = SDKDYB.getInstance().getSDKParams();
        LoginResult result = DybInfoBean.getInstance().getResult();
        String accountToken = result.getAccountToken();
        String advChannel = params.getValue("advChannel");
        String appId = params.getValue("appId");
        String subChannel = params.getValue("subChannel");
        subChannel = dealwithSubchannel(advChannel, subChannel);
        String userId = result.getUserId();
        String device = DeviceUtil.getAndroidId(SDKDYB.getInstance().getContext());
        String appKey = params.getValue("logKey");

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("accountToken", accountToken);
        treeMap.put("advChannel", advChannel);
        treeMap.put("appId", appId);
        treeMap.put("subChannel", subChannel);
        treeMap.put("userId", userId);
        treeMap.put("code", code);
        treeMap.put("oauthType", type);
        treeMap.put("device", device);

        String sign = RedPaketUtils.sign(treeMap, appKey);
        treeMap.put("sign", sign);

        HttpConnectionUtil.asyncConnect(url,
                treeMap,
                HttpConnectionUtil.HttpMethod.POST,
                null,
                new HttpConnectionUtil.HttpConnectionCallback() {
                    @Override
                    public void onFault() {
                        LogUtil.e("授权失败");
                        listener.onFailed("");
                    }

                    @Override
                    public void onComplete(String response, Object custom) {
                        LogUtil.e("授权成功");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Inside the callback this local code is the reply's status and hides
                            // the method's auth-code parameter.
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                // optJSONObject returns null when "data" is missing or not an
                                // object. The toString call then throws, and the catch reports
                                // "error" or the exception message.
                                JSONObject data = jsonObject.optJSONObject("data");
                                // Success passes the "data" object as a JSON string for the caller
                                // to parse.
                                listener.onSuccess(data.toString());
                            } else {
                                listener.onFailed(jsonObject.optString("error_msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                        }

                    }
                });
    }

    /**
     * 获取激活码列表
     */
    public static void activationCodeList(final UserActionListener listener) {
        // Posts to api/redPacketCdk with roleId but no serverId or device field.
        String url = HttpUrl.getInstance().getUrl();
        url = url + "api/redPacketCdk";
        SDKConfigData params = SDKDYB.getInstance().getSDKParams();
        LoginResult result = DybInfoBean.getInstance().getResult();
        SubmitExtraDataParams roleParams = DybInfoBean.getInstance().getRoleParams();
        String accountToken = result.getAccountToken();
        String advChannel = params.getValue("advChannel");
        String appId = params.getValue("appId");
        String subChannel = params.getValue("subChannel");
        subChannel = dealwithSubchannel(advChannel, subChannel);
        String userId = result.getUserId();
        String roleId = roleParams.getRoleId();
        String appKey = params.getValue("logKey");

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("accountToken", accountToken);
        treeMap.put("advChannel", advChannel);
        treeMap.put("appId", appId);
        treeMap.put("subChannel", subChannel);
        treeMap.put("userId", userId);
        treeMap.put("roleId", roleId);

        String sign = RedPaketUtils.sign(treeMap, appKey);
        treeMap.put("sign", sign);

        HttpConnectionUtil.asyncConnect(url,
                treeMap,
                HttpConnectionUtil.HttpMethod.POST,
                null,
                new HttpConnectionUtil.HttpConnectionCallback() {
                    @Override
                    public void onFault() {
                        LogUtil.e("获取激活码失败");
                        listener.onFailed("");
                    }

                    @Override
                    public void onComplete(String response, Object custom) {
                        LogUtil.e("获取激活码成功:" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                Gson gson = new Gson();
                                // The TypeToken keeps the element type so Gson builds a List of
                                // ActivationCodeBean. A missing "data" array makes optJSONArray
                                // return null, and toString on it goes to the catch.
                                List<ActivationCodeBean> rootBeanList = gson.fromJson(jsonObject.optJSONArray("data").toString(), new TypeToken<List<ActivationCodeBean>>() {
                                }.getType());
                                // The parsed list is handed to EnvelopesRoleBean before onSuccess,
                                // so the listener can read it from there.
                                EnvelopesRoleBean.getInstance().setActivationCodeBeanList(rootBeanList);
                                listener.onSuccess("");
                            } else {
                                String error_msg = jsonObject.getString("error_msg");
                                listener.onFailed(error_msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                        }
                    }
                });
    }

    /**
     * 兑换激活码
     */
    public static void receiveActivationCode(int codeId, final UserActionListener listener) {
        // Sends codeId as "cdkId" with the same fields as activationCodeList. Any int is passed on
        // as given.
        String url = HttpUrl.getInstance().getUrl();
        url = url + "api/getCdk";
        SDKConfigData params = SDKDYB.getInstance().getSDKParams();
        LoginResult result = DybInfoBean.getInstance().getResult();
        SubmitExtraDataParams roleParams = DybInfoBean.getInstance().getRoleParams();
        String accountToken = result.getAccountToken();
        String advChannel = params.getValue("advChannel");
        String appId = params.getValue("appId");
        String subChannel = params.getValue("subChannel");
        subChannel = dealwithSubchannel(advChannel, subChannel);
        String userId = result.getUserId();
        String roleId = roleParams.getRoleId();
        String appKey = params.getValue("logKey");

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("accountToken", accountToken);
        treeMap.put("advChannel", advChannel);
        treeMap.put("appId", appId);
        treeMap.put("subChannel", subChannel);
        treeMap.put("userId", userId);
        treeMap.put("roleId", roleId);
        treeMap.put("cdkId", codeId);

        String sign = RedPaketUtils.sign(treeMap, appKey);
        treeMap.put("sign", sign);

        HttpConnectionUtil.asyncConnect(url,
                treeMap,
                HttpConnectionUtil.HttpMethod.POST,
                null,
                new HttpConnectionUtil.HttpConnectionCallback() {
                    @Override
                    public void onFault() {
                        LogUtil.e("兑换激活码失败");
                        listener.onFailed("");
                    }

                    @Override
                    public void onComplete(String response, Object custom) {
                        LogUtil.e("兑换激活码成功:" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                // A redeemed code stores nothing locally; the listener only gets
                                // an empty string.
                                listener.onSuccess("");
                            } else {
                                String error_msg = jsonObject.getString("error_msg");
                                listener.onFailed(error_msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                        }
                    }

                });
    }

    /**
     * Returns subchannel unless it is null or empty. ("a", "b") gives "b", and ("a", "") gives
     * "a".
     */
    private static String dealwithSubchannel(String advChannel, String subchannel) {
        return TextUtils.isEmpty(subchannel) ? advChannel : subchannel;
    }

    /**
     * What onSuccess receives depends on the call. It is an empty string for most, the claimed
     * money for receiveEnvelopes and a JSON object string for wxAuth. onFailed may receive a fixed
     * message, the server's error_msg, the raw body, an exception message, "error", or "" on a
     * transport fault.
     */
    public interface UserActionListener {
        void onSuccess(String data);

        void onFailed(String error);
    }
}
