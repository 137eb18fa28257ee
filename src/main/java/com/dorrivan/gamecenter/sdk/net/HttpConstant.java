/*
 * Singleton that resolves the server base URLs and builds endpoint URLs by appending fixed script
 * paths to them. There are two bases: the gateway from getDybUrl, used by every endpoint getter,
 * and the ad host. Each falls back to a built-in default when unset or empty. A non-empty test URL
 * from DybCommonInfo overrides both bases. It also holds response status constants, where success
 * is 1 for the general API but 0 for the ad API.
 */
package com.dorrivan.gamecenter.sdk.net;

import android.text.TextUtils;

import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;

public class HttpConstant {
    /**
     * The success and failure values are inverted between the general API and the ad API, so check
     * the matching pair.
     */
    public static final int RESP_SUCCESS = 1;//请求接口返回成功
    public static final int RESP_FAILED = 0;//请求接口返回失败
    public static final int AD_RESP_SUCCESS = 0;//请求广告接口返回成功
    public static final int AD_RESP_FAILED = 1;//请求广告接口返回失败

    /**
     * Null until set or first resolved; getDybUrl writes its final result back here, so a debug or
     * test override stays in this field.
     */
    private String dybUrl;
    /**
     * The getters write only the default back here, never the test override.
     */
    private String adUrl;

    private final String DYB_GW_URL = "https://sdk1.gamecenter.example";
    private final String DYB_AD_URL = "https://api.ad.gamecenter.example";

    private HttpConstant() {
    }

    private static HttpConstant instance;

    /**
     * Created lazily on the first call; there is no locking around creation.
     */
    public static HttpConstant getInstance() {
        if (instance == null) {
            instance = new HttpConstant();
        }
        return instance;
    }

    public String getDybUrl() {
        if (TextUtils.isEmpty(dybUrl)) {
            dybUrl = DYB_GW_URL;
        }

        // The debug float window flag replaces the base with a fixed debug host, overwriting any
        // value passed to setDybUrl.
        if (DybCommonInfo.getCommonInfo().isDebugFloatWindow()) {
            dybUrl = "http://172.23.0.131";
        }

        // The test URL wins over both the default and the debug host, and the result is stored
        // back into dybUrl.
        dybUrl = checkDebugUrl(dybUrl);
        return dybUrl;
    }

    public void setDybUrl(String dybUrl) {
        this.dybUrl = dybUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getAdUrl() {
        if (TextUtils.isEmpty(adUrl)) {
            adUrl = DYB_AD_URL;
        }
        // Example: with no test URL this returns the default ad host plus "/game_feedback_v3.php";
        // with a test URL set, that path goes onto the test URL, so one test server serves both
        // bases.
        return checkDebugUrl(adUrl) + "/game_feedback_v3.php";
    }

    public String getAdHost() {
        if (TextUtils.isEmpty(adUrl)) {
            adUrl = DYB_AD_URL;
        }
        // Same base resolution as getAdUrl, without the script path.
        return checkDebugUrl(adUrl);
    }

    /**
     * A null or empty test URL means no override.
     */
    private String checkDebugUrl(String url){
        String testUrl = DybCommonInfo.getCommonInfo().getTestUrl();
        if (!TextUtils.isEmpty(testUrl)) {
            return testUrl;
        }
        return url;
    }


    /**
     * 初始化
     */
    public String getInit() {
        // Each endpoint getter calls getDybUrl, so base resolution and its write-back run on every
        // call; the paths assume the base has no trailing slash.
        return getDybUrl() + "/sdk.init.php";
    }

    /**
     * 游客注册
     */
    public String getGuestRegister() {
        return getDybUrl() + "/register.php";
    }

    /**
     * 登录
     */
    public String getLogin() {
        return getDybUrl() + "/login.php";
    }

    /**
     * 手机号注册-获取验证码
     */
    public String getPhoneVerifyCode() {
        return getDybUrl() + "/register_mobile.php";
    }

    /**
     * 找回密码-确认验证码
     */
    public String getFindPwdConfirm() {
        return getDybUrl() + "/find_pwd_confirm.php";
    }

    /**
     * 手机号注册
     */
    public String getPhoneRegister() {
        return getDybUrl() + "/register_verify.php";
    }

    /**
     * 找回密码-获取验证码
     */
    public String getFindPwdVerifyCode() {
        return getDybUrl() + "/find_pwd.php";
    }

    /**
     * 游客账号绑定手机-获取验证码
     */
    public String getGuestBindPhoneVerifyCode() {
        return getDybUrl() + "/bind.php";
    }

    /**
     * 游客账号绑定手机-确认验证码
     */
    public String getGuestBindConfirm() {
        return getDybUrl() + "/bind_confirm.php";
    }

    /**
     * 用户名注册
     */
    public String getNameRegister() {
        return getDybUrl() + "/register_name.php";
    }

    /**
     * 用户名绑定手机-获取验证码
     */
    public String getNameBindVerifyCode() {
        return getDybUrl() + "/bind_name.php";
    }

    /**
     * 用户名绑定手机-确认验证码
     */
    public String getNameBindConfirm() {
        return getDybUrl() + "/bind_name_confirm.php";
    }

    /**
     * 查询支付结果
     */
    public String getQueryPayResult() {
        return getDybUrl() + "/sdk.query_pay.php";
    }

    /**
     * 查询IP
     */
    public String getQueryIp() {
        return getDybUrl() + "/sdk.ip.php";
    }

    /**
     * 查询实名认证状态
     */
    public String getCheckAuth() {
        return getDybUrl() + "/sdk.check_authentication.php";
    }

    /**
     * 查询服务器时间戳
     */
    public String getServerTime() {
        return getDybUrl() + "/server_time.php";
    }

    /**
     * 查询支付方式
     */
    public String getCheckPayWay() {
        return getDybUrl() + "/sdk.check_payway.php";
    }

    /**
     * 获取订单
     */
    public String getPayOrder() {
        return getDybUrl() + "/sdk.order.php";
    }

    /**
     * 用户认证
     */
    public String getUserAuth() {
        return getDybUrl() + "/sdk.authentication.php";
    }

    /**
     * 获取配置信息
     */
    public String getCheckConfig() {
        return getDybUrl() + "/config_infos.php";
    }

    /**
     * 提交数据
     */
    public String getSubmitData() {
        return getDybUrl() + "/sdk.submit_data.php";
    }

    /**
     * 用户中心
     */
    public String getUserCenter() {
        // This getter and getAnnouncement use a /wap/ subpath, unlike the other endpoints, which
        // sit at the base root.
        return getDybUrl() + "/wap/sdk.user_center.php";
    }

    /**
     * 滚动公告
     */
    public String getAnnouncement() {
        return getDybUrl() + "/wap/sdk.announcement.php";
    }

    /**
     * 红包检查
     */
    public String getEnvelopesCheck() {
        return getDybUrl() + "/sdk.red_packet_check_v2.php";
    }

    /**
     * 获取红包配置信息
     */
    public String getEnvelopesConfig() {
        return getDybUrl() + "/sdk.red_packet_v2.php";
    }

    /**
     * 领取红包
     */
    public String getEnvelopesReceive() {
        return getDybUrl() + "/sdk.red_packet_receive_v2.php";
    }

    /**
     * 红包提现
     */
    public String getEnvelopesCashOut() {
        return getDybUrl() + "/sdk.red_packet_cash_out.php";
    }

    /**
     * 红包提现获取授权
     */
    public String getEnvelopesWxOauth() {
        return getDybUrl() + "/sdk.oauth.php";
    }

    /**
     * 红包提现检查授权
     */
    public String getEnvelopesCheckWxOauth() {
        return getDybUrl() + "/sdk.oauth_check.php";
    }

    /**
     * 授权登录接口
     */
    public String getOauthLogin() {
        return getDybUrl() + "/sdk.oauth_login.php";
    }

    /**
     * 刷新token接口
     */
    public String getRefreshToken() {
        return getDybUrl() + "/sdk.refresh_token.php";
    }
}
