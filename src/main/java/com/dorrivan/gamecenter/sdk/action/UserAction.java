/*
 * Sends the SDK's account, configuration and payment requests and turns each reply into a listener
 * callback. Most public actions start from commonParams, add their own fields and hand the map to
 * post together with a Result. post signs the map and sends it off the main thread. On a status-1
 * reply it lets the Result build the value given to onSuccess. The login and register Results
 * update the saved accounts before the listener hears of success. Registration actions check the
 * daily limit before sending, and downloadFile bypasses post entirely.
 */
package com.dorrivan.gamecenter.sdk.action;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.bean.DybConfigBean;
import com.dorrivan.gamecenter.sdk.bean.DybInitBean;
import com.dorrivan.gamecenter.sdk.bean.DybPayInfo;
import com.dorrivan.gamecenter.sdk.bean.SubmitDataBean;
import com.dorrivan.gamecenter.sdk.bean.UserInfo;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.net.Http;
import com.dorrivan.gamecenter.sdk.net.HttpConstant;
import com.dorrivan.gamecenter.sdk.utils.DataUtil;
import com.dorrivan.gamecenter.sdk.utils.ParseUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.dorrivan.gamecenter.sdk.utils.UserAccountUtil;
import com.google.gson.Gson;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 账号、初始化、配置和支付接口。Each action posts the common fields plus its own, signed, to the
 * SDK server; status 1 is success with the payload in "data", anything else an error code in
 * "info". Results reach the listener on the main thread.
 */
public class UserAction {

    /**
     * Turns a successful response into the object handed to onSuccess.
     */
    private interface Result {
        /**
         * Runs only after the status check has passed; any exception it throws becomes onFailed
         * with the exception's message, or "error" when the message is null.
         */
        Object get(JSONObject json) throws Exception;
    }

    /**
     * For actions where success alone is the answer; the listener receives an empty string.
     */
    private static final Result NONE = new Result() {
        @Override
        public Object get(JSONObject json) {
            return "";
        }
    };

    /**
     * getString fails when "data" is absent, so a status-1 reply without data still reaches
     * onFailed.
     */
    private static final Result DATA_STRING = new Result() {
        @Override
        public Object get(JSONObject json) throws Exception {
            return json.getString("data");
        }
    };

    /**
     * A login: the account becomes the saved, logged-in one, with the password it was signed in
     * with (the server does not send it back).
     */
    private static Result login(final String pwd) {
        // Each call builds a fresh Result that captures pwd; refreshToken and the OAuth logins
        // pass "", so their accounts keep only a password the server sends.
        return new Result() {
            @Override
            public Object get(JSONObject json) throws Exception {
                UserInfo userInfo = userInfo(json, pwd);
                // Saved before post calls onSuccess, so the listener already sees this account as
                // the logged-in one.
                UserAccountUtil.setLoginAccount(userInfo);
                return userInfo;
            }
        };
    }

    /**
     * A registration: the new account is added as the logged-in one and counted for the day's
     * captcha limit.
     */
    private static Result register(final String pwd) {
        // Same password rule as login, but the account is added rather than only set as current.
        return new Result() {
            @Override
            public Object get(JSONObject json) throws Exception {
                UserInfo userInfo = userInfo(json, pwd);
                UserAccountUtil.addAccount(userInfo);
                // Counted only after a successful reply, so failed attempts do not use up the
                // day's registrations.
                DataUtil.saveRegisterNum(DybSdkMatrix.getActivity());
                return userInfo;
            }
        };
    }

    /**
     * The account in the reply's data; one the server sends without a password keeps the one typed.
     */
    private static UserInfo userInfo(JSONObject json, String pwd) throws Exception {
        // getJSONObject throws when data is missing or not an object, and post turns that into
        // onFailed.
        UserInfo userInfo = ParseUtil.parseUserInfoJson(json.getJSONObject("data").toString());
        // isEmpty covers both null and "": a reply with pwd "" and a typed "abc123" yields an
        // account with "abc123".
        if (TextUtils.isEmpty(userInfo.getPwd())) {
            userInfo.setPwd(pwd);
        }
        return userInfo;
    }

    /**
     * The day's registration limit (RegisterTimesLimit): once it is reached the listener hears so
     * and the registration is not sent.
     */
    private static boolean registerLimited(UserActionListener listener) {
        // Checked before any request is built, so a limited user causes no network traffic.
        if (DybCommonInfo.getCommonInfo().getRegisterTimesLimit().canRegister()) {
            return false;
        }
        // The message is looked up by resource name at run time.
        listener.onFailed(DybSdkMatrix.getActivity().getString(ResourceUtil.getString("dyb_register_times_limit")));
        return true;
    }

    /**
     * Returns a new map on each call, so callers can add fields and post can add sign without
     * touching other requests. A later put with the same key replaces a common value, as payOrder
     * does for device_id, channel and sub_channel.
     */
    private static TreeMap<String, Object> commonParams() {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("app_id", DybCommonInfo.getCommonInfo().getAppId());
        params.put("time", DybCommonInfo.getCommonInfo().getTime());
        params.put("channel", DybCommonInfo.getCommonInfo().getChannel());
        params.put("sub_channel", DybCommonInfo.getCommonInfo().getSubChannel());
        params.put("version", DybSdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("dyb_sdk_version")));
        params.put("device_id", DybCommonInfo.getCommonInfo().getDeviceId());
        return params;
    }

    private static void post(String url, TreeMap<String, Object> params, final Result result, final UserActionListener listener) {
        // signParams receives the map before sign is added, so sign is not part of its own input;
        // this put must come after every other field.
        params.put("sign", Http.signParams(params));
        // The body string is built on the calling thread; the background task only receives the
        // finished strings.
        String urlParams = Http.buildUrlOrParams("", params);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                // strings[0] is the URL and strings[1] the encoded body, matching the order passed
                // to execute.
                return Http.postUrlencoded(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                Object data;
                try {
                    // A reply that is not a JSON object throws here and is reported through the
                    // catch.
                    JSONObject jsonObject = new JSONObject(s);
                    // Example: {"status":0,"info":"x"} fails with responseError("x"); a missing
                    // status throws and goes to the catch.
                    if (jsonObject.getInt("status") != HttpConstant.RESP_SUCCESS) {
                        // optString with a "" default means a reply without info still hands
                        // responseError a string.
                        listener.onFailed(ParseUtil.responseError(jsonObject.optString("info", "")));
                        return;
                    }
                    data = result.get(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                    return;
                }
                // Called outside the try, so an exception thrown by the listener's onSuccess is
                // not turned into onFailed.
                listener.onSuccess(data);
            }
        }.execute(url, urlParams);
    }

    /**
     * 初始化，返回 DybInitBean
     */
    public static void initSdk(UserActionListener listener) {
        post(HttpConstant.getInstance().getInit(), commonParams(), new Result() {
            @Override
            public Object get(JSONObject json) throws Exception {
                JSONObject data = json.getJSONObject("data");
                // optInt gives 0 for a missing key, so each flag is true only when its value is
                // exactly 1; open_verify_code 2 counts as off. A missing float_window_config falls
                // back to the literal shown.
                return new DybInitBean(data.optInt("open_verify_code") == 1, data.optInt("open_float_window") == 1,
                        data.optInt("debug_mode") == 1, data.optInt("open_auth") == 1,
                        data.optString("float_window_config", "0__0__0"));
            }
        }, listener);
    }

    /**
     * 服务器当前日期
     */
    public static void onGetServerTime(UserActionListener listener) {
        // Succeeds with the data string as sent; its format is not checked here.
        post(HttpConstant.getInstance().getServerTime(), commonParams(), DATA_STRING, listener);
    }

    /**
     * 服务器看到的本机 IP
     */
    public static void onQueryIpAddr(UserActionListener listener) {
        post(HttpConstant.getInstance().getQueryIp(), commonParams(), DATA_STRING, listener);
    }

    /**
     * 数据上报
     */
    public static void submitData(SubmitDataBean submitDataBean, UserActionListener listener) {
        // Handled by SubmitAction, not by post, so the rules above need not apply.
        SubmitAction.submitDyb(submitDataBean, listener);
    }

    /**
     * 账号（或已绑定的手机号）密码登录，返回 UserInfo
     */
    public static void onLoginServer(String name, String pwd, UserActionListener listener) {
        TreeMap<String, Object> params = commonParams();
        params.put("uname", name);
        params.put("pwd", pwd);
        // login(pwd) keeps the typed password when the server returns none.
        post(HttpConstant.getInstance().getLogin(), params, login(pwd), listener);
    }

    /**
     * 用保存的 accountToken 登录
     */
    public static void refreshToken(String accountToken, UserActionListener listener) {
        TreeMap<String, Object> params = commonParams();
        params.put("account_token", accountToken);
        // No password is known here, so the account keeps only what the server returns.
        post(HttpConstant.getInstance().getRefreshToken(), params, login(""), listener);
    }

    /**
     * 游客注册：账号和密码由服务器生成
     */
    public static void onGuestRegisterServer(UserActionListener listener) {
        // Refused before sending once the day's limit is reached.
        if (registerLimited(listener)) {
            return;
        }
        // The password the server generates comes back in data; an empty one stays empty.
        post(HttpConstant.getInstance().getGuestRegister(), commonParams(), register(""), listener);
    }

    /**
     * 用户名注册；两次密码不一致或格式不对时不发请求
     */
    public static void onRegisterServer(Activity activity, String name, String pwd, String pwdConfirm, UserActionListener listener) {
        // Checks run in this order: format, then confirmation, then the daily limit. A short
        // password with a mismatched confirmation reports only the format error.
        if (!SdkUtil.isPassWord(pwd)) {
            listener.onFailed(activity.getString(ResourceUtil.getString("dyb_web_passform_error")));
            return;
        }
        if (!TextUtils.equals(pwd, pwdConfirm)) {
            listener.onFailed(activity.getString(ResourceUtil.getString("dyb_pwd_confirm_error")));
            return;
        }
        if (registerLimited(listener)) {
            return;
        }
        TreeMap<String, Object> params = commonParams();
        params.put("uname", name);
        params.put("pwd", pwd);
        post(HttpConstant.getInstance().getNameRegister(), params, register(pwd), listener);
    }

    /**
     * 手机号注册：短信验证码和 registerVerify 一起提交
     */
    public static void onRegisterServer(String phone, String pwd, String registerVerify, String verifyCode, UserActionListener listener) {
        // Unlike the user-name form, this form runs no password format or confirmation check, only
        // the limit.
        if (registerLimited(listener)) {
            return;
        }
        TreeMap<String, Object> params = commonParams();
        params.put("mobile", phone);
        params.put("pwd", pwd);
        // registerVerify is the string that onVerifyServer delivered on success.
        params.put("register_verify", registerVerify);
        params.put("code", verifyCode);
        post(HttpConstant.getInstance().getPhoneRegister(), params, register(pwd), listener);
    }

    /**
     * 手机号注册-发送验证码，返回 registerVerify
     */
    public static void onVerifyServer(String phone, UserActionListener listener) {
        TreeMap<String, Object> params = commonParams();
        params.put("mobile", phone);
        // The data string is the registerVerify that must go back with the code in
        // onRegisterServer.
        post(HttpConstant.getInstance().getPhoneVerifyCode(), params, DATA_STRING, listener);
    }

    /**
     * 找回密码-发送验证码，返回 registerVerify
     */
    public static void onFindPwdVerifyServer(String phone, UserActionListener listener) {
        TreeMap<String, Object> params = commonParams();
        params.put("mobile", phone);
        post(HttpConstant.getInstance().getFindPwdVerifyCode(), params, DATA_STRING, listener);
    }

    /**
     * 找回密码-设置新密码
     */
    public static void onFindPwdRegisterServer(String pwd, String registerVerify, String verifyCode, UserActionListener listener) {
        // Succeeds with "" once the new password is accepted.
        post(HttpConstant.getInstance().getFindPwdConfirm(), confirmParams(pwd, registerVerify, verifyCode), NONE, listener);
    }

    /**
     * 游客账号绑定手机-发送验证码，返回 registerVerify
     */
    public static void onBindVerifyServer(String name, String pwd, String phone, UserActionListener listener) {
        // Sends the guest account's credentials along with the phone number to get a code.
        post(HttpConstant.getInstance().getGuestBindPhoneVerifyCode(), bindParams(name, pwd, phone), DATA_STRING, listener);
    }

    /**
     * 游客账号绑定手机-确认
     */
    public static void onBindLoginServer(String pwd, String registerVerify, String verifyCode, UserActionListener listener) {
        post(HttpConstant.getInstance().getGuestBindConfirm(), confirmParams(pwd, registerVerify, verifyCode), NONE, listener);
    }

    /**
     * 用户名账号绑定手机-发送验证码，返回 registerVerify
     */
    public static void onNormalBindVerifyServer(String name, String pwd, String phone, UserActionListener listener) {
        post(HttpConstant.getInstance().getNameBindVerifyCode(), bindParams(name, pwd, phone), DATA_STRING, listener);
    }

    /**
     * 用户名账号绑定手机-确认
     */
    public static void onNormalBindLoginServer(String pwd, String registerVerify, String verifyCode, UserActionListener listener) {
        post(HttpConstant.getInstance().getNameBindConfirm(), confirmParams(pwd, registerVerify, verifyCode), NONE, listener);
    }

    /**
     * Shared by both bind verify-code requests: common fields plus the account's credentials and
     * the phone number.
     */
    private static TreeMap<String, Object> bindParams(String name, String pwd, String phone) {
        TreeMap<String, Object> params = commonParams();
        params.put("uname", name);
        params.put("pwd", pwd);
        params.put("mobile", phone);
        return params;
    }

    /**
     * Shared by the three confirm steps; registerVerify must come from the matching verify-code
     * request.
     */
    private static TreeMap<String, Object> confirmParams(String pwd, String registerVerify, String verifyCode) {
        TreeMap<String, Object> params = commonParams();
        params.put("pwd", pwd);
        params.put("register_verify", registerVerify);
        params.put("code", verifyCode);
        return params;
    }

    /**
     * 是否已实名，返回 Integer（1 已实名）
     */
    public static void onCheckAuthentication(String name, String pwd, UserActionListener listener) {
        TreeMap<String, Object> params = commonParams();
        params.put("uname", name);
        params.put("pwd", pwd);
        post(HttpConstant.getInstance().getCheckAuth(), params, new Result() {
            @Override
            public Object get(JSONObject json) throws Exception {
                // The int is boxed to an Integer for onSuccess; a non-numeric data value throws
                // and reaches onFailed.
                return json.getInt("data");
            }
        }, listener);
    }

    /**
     * 实名认证
     */
    public static void onAuthentication(String name, String pwd, String realName, String idNumber, UserActionListener listener) {
        TreeMap<String, Object> params = commonParams();
        params.put("uname", name);
        params.put("pwd", pwd);
        params.put("real_name", realName);
        params.put("id_number", idNumber);
        // Success carries only "".
        post(HttpConstant.getInstance().getUserAuth(), params, NONE, listener);
    }

    /**
     * 当前公告的网页地址；没有公告时失败
     */
    public static void announcementUrl(UserActionListener listener) {
        TreeMap<String, Object> params = commonParams();
        // Reads the current login account's name, so a logged-in account must already exist.
        params.put("uname", UserAccountUtil.getLoginAccount().getName());
        post(HttpConstant.getInstance().getAnnouncement(), params, DATA_STRING, listener);
    }

    /**
     * 退出弹窗配置，返回 DybConfigBean
     */
    public static void checkConfig(UserActionListener listener) {
        post(HttpConstant.getInstance().getCheckConfig(), commonParams(), new Result() {
            @Override
            public Object get(JSONObject json) throws Exception {
                // Gson fills DybConfigBean by field name; extra keys are ignored and missing ones
                // leave fields null.
                return new Gson().fromJson(json.getJSONObject("data").toString(), DybConfigBean.class);
            }
        }, listener);
    }

    /**
     * 下载文件，返回 byte[]，失败时为 null
     */
    public static void downloadFile(String url, final UserActionListener listener) {
        // Bypasses post: no common fields, no sign and no status check.
        new AsyncTask<String, Void, byte[]>() {
            @Override
            protected byte[] doInBackground(String... strings) {
                return Http.download(strings[0]);
            }

            @Override
            protected void onPostExecute(byte[] bytes) {
                // Always onSuccess, even when bytes is null, so callers must check for null; this
                // method never calls onFailed.
                listener.onSuccess(bytes);
            }
        }.execute(url);
    }

    /**
     * 开放的支付方式，返回整个应答的 JSON 文本（见 ParseUtil.parsePayWayInfoBean）
     */
    public static void checkPayWay(UserActionListener listener) {
        TreeMap<String, Object> params = commonParams();
        params.put("uname", UserAccountUtil.getLoginAccount().getName());
        post(HttpConstant.getInstance().getCheckPayWay(), params, new Result() {
            @Override
            public Object get(JSONObject json) {
                // Passes the whole reply, status and info included, and only after status 1 has
                // been confirmed.
                return json.toString();
            }
        }, listener);
    }

    /**
     * 下单，返回 data：{order_id, pay_url}
     */
    public static void payOrder(DybPayInfo payInfo, UserActionListener listener) {
        TreeMap<String, Object> params = commonParams();
        UserInfo userInfo = UserAccountUtil.getLoginAccount();
        params.put("uname", userInfo.getName());
        params.put("user_id", userInfo.getId());
        // Replaces the common device_id; likewise, the next two lines replace channel and
        // sub_channel with the payInfo values.
        params.put("device_id", payInfo.getDeviceId());
        params.put("channel", payInfo.getChannel());
        params.put("sub_channel", payInfo.getSubChannel());
        params.put("pay_way", payInfo.getPayWay());
        params.put("pay_name", payInfo.getPayName());
        // An int amount in fen, sent as is.
        params.put("money", payInfo.getMoney());
        params.put("product_id", payInfo.getProductId());
        params.put("product_name", payInfo.getProductName());
        params.put("game_order_id", payInfo.getOrderId());
        params.put("order_create_time", payInfo.getOrderCreateTime());
        params.put("callback_info", payInfo.getCallbackInfo());
        params.put("game_notify", payInfo.getGameNotify());
        params.put("server_id", payInfo.getServerId());
        params.put("role_id", payInfo.getRoleId());
        params.put("role_name", payInfo.getRoleName());
        post(HttpConstant.getInstance().getPayOrder(), params, new Result() {
            @Override
            public Object get(JSONObject json) throws Exception {
                // Returns the data object itself, not a parsed bean.
                return json.getJSONObject("data");
            }
        }, listener);
    }

    /**
     * 查询订单是否已支付，成功即已支付
     */
    public static void onQueryPayResult(String sdkOrderId, UserActionListener listener) {
        TreeMap<String, Object> params = commonParams();
        params.put("order_id", sdkOrderId);
        // Any status other than 1, or a network or parse failure, reaches onFailed as "not paid".
        post(HttpConstant.getInstance().getQueryPayResult(), params, NONE, listener);
    }

    /**
     * QQ 授权登录
     */
    public static void qqOauthLogin(String accessToken, String openId, UserActionListener listener) {
        TreeMap<String, Object> params = commonParams();
        params.put("oauth_type", OauthType.QQ);
        params.put("access_token", accessToken);
        params.put("openid", openId);
        // Shares login("") with refreshToken, so the OAuth account is saved as the login account.
        post(HttpConstant.getInstance().getOauthLogin(), params, login(""), listener);
    }

    /**
     * 微信授权登录
     */
    public static void wxOauthLogin(String code, UserActionListener listener) {
        TreeMap<String, Object> params = commonParams();
        params.put("oauth_type", OauthType.WECHAT);
        params.put("code", code);
        // Same endpoint as the QQ login; only oauth_type and the credential fields differ.
        post(HttpConstant.getInstance().getOauthLogin(), params, login(""), listener);
    }
}
