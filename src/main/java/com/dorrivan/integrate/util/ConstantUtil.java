/*
 * Shared compile-time constants for the SDK: network call results, payment result codes, callback
 * categories, game event codes, app identifiers, ad close modes and access restriction codes. None
 * of them carry behavior. Several groups reuse the same small integers, so a value means something
 * only when compared against the group it belongs to.
 */
package com.dorrivan.integrate.util;

public class ConstantUtil {
    public static final String DBY_SDK_VERSION = "rh-redpacket-andoird-v1.2.9";
    // 0表示联网接口调用成功
    public static final int HANDLE_SUCCESS = 0;
    // 1表示联网接口调用失败
    public static final int HANDLE_FAIL = 1;

    public static final int HANDLER_NETWORK_ERROR = 2;
    /**
     * LifecycleHelper logs under this tag, and it equals LogUtil's private tag, so both sets of
     * logs appear under one logcat filter.
     */
    public static final String TAG = "DYB_SDK";

    public static final int PY_BY_WAP_MODE = 1;
    public static final int PY_RESULT_CANCEL = 1001;
    public static final int PY_RESULT_OK = 1000;
    // 回调方面的操作类型
    // 用户信息
    public static final int TYPE_USER = 0;
    // 支付
    public static final int TYPE_PY = 1;
    // 广告
    public static final int TYPE_AD = 2;
    // 客服（论坛）
    public static final int TYPE_CS = 3;

    // 分享
    public static final int TYPE_SHARE = 4;

    // 进入游戏
    public static final int ENTER_GAME = 1;
    // 创建角色
    public static final int CREATE_ROLE = 2;
    // 等级提升
    public static final int LEVEL_UP = 3;
    // 退出游戏
    public static final int EXIT = 4;

    public static final int APP_BAIDU = 1001;
    public static final int APP_UC = 1002;

    public static final int AD_COLSE_TYPE_AUTO = 0;

    public static final int AD_COLSE_TYPE_MANUAL = 1;

    /**
     * These three consecutive codes split restriction by device number, IP address and user
     * account.
     */
    public static final int ACCESS_CONFINE_DEVICE_NO = 1030;
    public static final int ACCESS_CONFINE_IP_ADDRESS = 1031;
    public static final int ACCESS_CONFINE_USER_ACCOUNT = 1032;
}
