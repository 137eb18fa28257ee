/*
 * Sets up the SDK and drives login and reporting through static calls that share state held in
 * singletons such as DybCommonInfo and in DataUtil storage. initParams copies the game's
 * DybInitParams into DybCommonInfo, and login later reads the OAuth flag stored there, so
 * initParams has to run first. requestPermission picks a device identifier: the IMEI when
 * phone-state permission is held, otherwise OAID, AAID or VAID from MdidSdkHelper, otherwise the
 * Android ID. Each identifier path ends in submitInit, which reports an ACTIVATE event, and
 * requestPermission then calls requestInit to load the server switches. Server calls go through
 * UserAction or SubmitAction callbacks, and the OAuth flow here hands each successful login to
 * onUserLoginSuccess, which reports it, notifies the game, and starts the announcement and
 * real-name checks.
 */
package com.dorrivan.gamecenter.sdk.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bytedance.hume.readapk.HumeSDK;
import com.dorrivan.gamecenter.sdk.action.SubmitAction;
import com.dorrivan.gamecenter.sdk.action.UserAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.bean.DybInitBean;
import com.dorrivan.gamecenter.sdk.bean.DybInitParams;
import com.dorrivan.gamecenter.sdk.bean.DybLoginBean;
import com.dorrivan.gamecenter.sdk.bean.DybRoleBean;
import com.dorrivan.gamecenter.sdk.bean.SubmitDataBean;
import com.dorrivan.gamecenter.sdk.bean.UserInfo;
import com.dorrivan.gamecenter.sdk.envelopes.EnvManager;
import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.dorrivan.gamecenter.sdk.listener.DybInitListener;
import com.dorrivan.gamecenter.sdk.listener.DybSubmitRoleListener;
import com.dorrivan.gamecenter.sdk.newdlg.AnnouncementDlg;
import com.dorrivan.gamecenter.sdk.newdlg.AuthenticationDlg;
import com.dorrivan.gamecenter.sdk.newdlg.SignInDlg;
import com.dorrivan.gamecenter.sdk.newdlg.UserSwitchLoginDlg;
import com.dorrivan.gamecenter.sdk.oauth.OauthLoginDlg;
import com.dorrivan.gamecenter.sdk.permissions.OnPermission;
import com.dorrivan.gamecenter.sdk.permissions.XXPermissions;
import com.dorrivan.gamecenter.sdk.utils.DataUtil;
import com.dorrivan.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.dorrivan.gamecenter.sdk.utils.IpUtil;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.dorrivan.gamecenter.sdk.utils.ToutiaoUtil;
import com.dorrivan.gamecenter.sdk.utils.UserAccountUtil;

import java.util.List;

/**
 * Has no instance state and every member is static; anything kept between calls lives in
 * singletons such as DybCommonInfo, DybLoginBean and EnvelopesRoleBean.
 */
public class SdkManager {

    // 初始化参数
    public static void initParams(Activity activity, DybInitParams params) {
        // Every value is written into the one DybCommonInfo instance, so a second call overwrites
        // the first.
        DybCommonInfo.getCommonInfo().setAppId(params.getAppId());
        DybCommonInfo.getCommonInfo().setAppKey(params.getAppKey());
        DybCommonInfo.getCommonInfo().setChannel(params.getChannel());
        String subChannel;
        // A non-empty channel from HumeSDK wins over the params subchannel; for example, if
        // HumeSDK returns an empty string, params.getSubchannel() is used instead.
        // HumeSDK.getChannel is called a second time rather than reusing the first result.
        if (TextUtils.isEmpty(HumeSDK.getChannel(activity))) {
            subChannel = params.getSubchannel();
        } else {
            subChannel = HumeSDK.getChannel(activity);
        }
        System.out.println("DybSdk subChannel: " + subChannel);
        DybCommonInfo.getCommonInfo().setSubChannel(subChannel);
        DybCommonInfo.getCommonInfo().setTouTiaoAppName(params.getTouTiaoAppName());
        DybCommonInfo.getCommonInfo().setTouTiaoAppChannel(params.getTouTiaoAppChannel());
        DybCommonInfo.getCommonInfo().setTouTiaoAid(params.getTouTiaoAid());
        DybCommonInfo.getCommonInfo().setToutiaoLimitMoney(params.getTouTiaoLimitMoney());
        DybCommonInfo.getCommonInfo().setPrintLog(params.isDebug());
        DybCommonInfo.getCommonInfo().setAdGameId(params.getAdGameId());
        DybCommonInfo.getCommonInfo().setAdAppKey(params.getAdAppKey());
        DybCommonInfo.getCommonInfo().setShowFloatWindow(params.isOpenFloatWindow());
        // These three fields ignore params and are always set to fixed values here.
        DybCommonInfo.getCommonInfo().setDebugFloatWindow(false);
        DybCommonInfo.getCommonInfo().setReYunGameAppKey("");
        DybCommonInfo.getCommonInfo().setReYunTrackingIoChannelId("");
        DybCommonInfo.getCommonInfo().setShowEnvelopesFloatWindow(params.isOpenEnvelopesFloatWindow());
        DybCommonInfo.getCommonInfo().setWxAppId(params.getWxAppId());
        DybCommonInfo.getCommonInfo().setQqAppId(params.getQqAppId());
        DybCommonInfo.getCommonInfo().setOauthLogin(params.isOpenOauthLogin());
        DybCommonInfo.getCommonInfo().setLimitRegister(params.isLimitRegister(), activity.getApplicationContext());
        DybCommonInfo.getCommonInfo().setSubmitPayEventPercent(params.getSubmitPayEventPercent());
        PackageManager pm = activity.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // A missing DYB_ENVELOPES_LOCAL_TEST meta-data key, or no meta-data at all, gives "".
            // If the package lookup fails, the error is only printed and the test url is not set.
            DybCommonInfo.getCommonInfo().setTestUrl(appInfo.metaData == null ? "" : appInfo.metaData.getString("DYB_ENVELOPES_LOCAL_TEST", ""));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Logs the whole DybCommonInfo so the effective configuration after initParams can be
        // checked.
        LogUtil.i(DybCommonInfo.getCommonInfo().toString());
    }

    // 调用初始化接口
    public static void requestInit(final Activity activity, final DybInitListener listener) {
        // The result arrives asynchronously. On success the server switches are persisted through
        // DataUtil before listener.onSuccess, so code that reads them from DataUtil after that
        // callback sees the new values, and showAuth relies on the saved auth switch.
        UserAction.initSdk(new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    // A failed cast or any exception while saving is caught here and reported to
                    // the listener as a generic failure.
                    DybInitBean bean = (DybInitBean) obj;
                    DataUtil.saveShowVerifyCode(activity, bean.isOpenVerifyCode());
                    DataUtil.saveShowFloatWindow(activity, bean.isOpenFloatWindow());
                    DataUtil.saveDebugMode(activity, bean.isDebugMode());
                    DataUtil.saveAuth(activity, bean.isOpenAuth());
                    DataUtil.saveFloatWindowConfig(activity, bean.getFloatWindowConfig());
                    if (bean.isDebugMode()) {
                        LogUtil.i("远程日志开启");
                    }
                    listener.onSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed("未知错误");
                }
            }

            @Override
            public void onFailed(Object obj) {
                // The failure payload is cast to String, so UserAction must pass a message here.
                SdkUtil.log((String) obj);
                SdkUtil.toastDebug(activity, (String) obj);
                listener.onFailed((String) obj);
            }
        });
    }

    /**
     * Below Android 10 (API 29) this asks for phone-state and storage permissions so the IMEI can
     * be read; from Android 10 on it goes straight to the OAID path. initOaid only starts an
     * asynchronous lookup, so requestInit can run before the device id has been set.
     */
    public static void requestPermission(final Activity activity, final DybInitListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            requestPermission(activity, new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                    // Init continues from this callback only when READ_PHONE_STATE is held; the
                    // storage permission result alone does not decide it.
                    if (XXPermissions.isHasPermission(activity, Manifest.permission.READ_PHONE_STATE)) {
                        LogUtil.e("申请权限成功");
                        initDeviceId(activity);
                        requestInit(activity, listener);
                    }
                }

                @Override
                public void noPermission(List<String> denied, boolean quick) {
                    // The OAID fallback and init start only when READ_PHONE_STATE is among the
                    // denied permissions; a denial of storage alone does nothing here.
                    for (String permission : denied) {
                        if (TextUtils.equals(Manifest.permission.READ_PHONE_STATE, permission)) {
                            initOaid(activity);
                            requestInit(activity, listener);
                        }
                    }
                }
            }, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            initOaid(activity);
            requestInit(activity, listener);
        }
    }

    /**
     * Wraps the XXPermissions builder so both branches above share one request shape; the result
     * comes back through onPermission.
     */
    private static void requestPermission(final Activity activity, OnPermission onPermission, String... permission) {
        XXPermissions.with(activity)
                .permission(permission)
                .request(onPermission);
    }

    // 生成 deviceId
    public static void initDeviceId(Activity activity) {
        String deviceId;
        //获取设备管理服务
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // getImei exists from API 26 (O); older releases use getDeviceId. Both calls need
        // READ_PHONE_STATE, which requestPermission checks before calling this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            deviceId = tm.getImei();
        } else {
            deviceId = tm.getDeviceId();
        }
        // A null or empty IMEI falls back to initOaid, which reports activation itself. As a
        // result, submitInit runs once on either path.
        if (TextUtils.isEmpty(deviceId)) {
            initOaid(activity);
        } else {
            DybCommonInfo.getCommonInfo().setDeviceId(deviceId);
            submitInit(activity);
        }
    }

    public static void initOaid(final Activity activity) {
        // The identifiers come back in OnSupport, and only there are the device id set and
        // activation reported.
        MdidSdkHelper.InitSdk(activity.getApplicationContext(), true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                // The supplier is used only for logging here, while the real choice of device id
                // is made just below.
                if (idSupplier != null) {
                    String oaid = idSupplier.getOAID();
                    String vaid = idSupplier.getVAID();
                    String aaid = idSupplier.getAAID();
                    StringBuilder builder = new StringBuilder();
                    builder.append("support: ").append(idSupplier.isSupported() ? "true" : "false").append("\n");
                    builder.append("OAID: ").append(oaid).append("\n");
                    builder.append("VAID: ").append(vaid).append("\n");
                    builder.append("AAID: ").append(aaid).append("\n");
                    Log.i("DybSdk", "oaid_info: " + builder.toString());
                }
                // The device id is chosen here. With no supplier, or with isSupport false, it is
                // the Android ID. Otherwise getDeviceId takes the first non-empty value of OAID,
                // AAID and VAID.
                if (idSupplier == null) {
                    DybCommonInfo.getCommonInfo().setDeviceId(SdkUtil.getAndroidId());
                } else if (isSupport) {
                    DybCommonInfo.getCommonInfo().setDeviceId(getDeviceId(idSupplier));
                } else {
                    DybCommonInfo.getCommonInfo().setDeviceId(SdkUtil.getAndroidId());
                }
                submitInit(activity);
            }
        });
    }

    /**
     * For example, an empty OAID with a set AAID returns the AAID and also stores it as the oaid.
     * If all three are empty, the Android ID is returned and setOaid is not called, so the stored
     * oaid keeps its earlier value.
     */
    private static String getDeviceId(IdSupplier idSupplier) {
        String aid = idSupplier.getOAID();
        if (TextUtils.isEmpty(aid)) {
            aid = idSupplier.getAAID();
        }
        if (TextUtils.isEmpty(aid)) {
            aid = idSupplier.getVAID();
        }
        if (TextUtils.isEmpty(aid)) {
            aid = SdkUtil.getAndroidId();
        } else {
            DybCommonInfo.getCommonInfo().setOaid(aid);
        }
        LogUtil.i("oaid=" + aid);
        return aid;
    }

    // 获取服务器当前的时间
    public static void requestServerTime(final Activity activity) {
        // Saves the server time string through DataUtil. A failure only shows a debug toast and
        // the request is not retried.
        UserAction.onGetServerTime(new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                DataUtil.saveServerTime(activity, (String) obj);
            }

            @Override
            public void onFailed(Object obj) {
                SdkUtil.toastDebug(activity, (String) obj);
            }
        });
    }

    // 获取 ip
    public static void requestIp(final Activity activity) {
        // Follows the same pattern as requestServerTime, except that the address is stored through
        // IpUtil.
        UserAction.onQueryIpAddr(new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                IpUtil.saveIp(activity, (String) obj);
            }

            @Override
            public void onFailed(Object obj) {
                SdkUtil.toastDebug(activity, (String) obj);
            }
        });
    }

    // 上报一次激活
    private static void submitInit(final Activity activity) {
        // Only the sub type is set, so no server, role or user id goes with the activation report.
        SubmitDataBean submitDataBean = new SubmitDataBean();
        submitDataBean.setSubType("ACTIVATE");
        UserAction.submitData(submitDataBean, new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                // ToutiaoUtil.init runs only after the activation report succeeds, so a failed
                // report leaves it uninitialised.
                ToutiaoUtil.init(activity);
                LogUtil.i("submit init success");
            }

            @Override
            public void onFailed(Object obj) {
                SdkUtil.toastDebug(activity, (String) obj);
                LogUtil.i("submit init failed:" + obj);
            }
        });
    }

    // 根据配置选择第三方登陆或普通登陆
    public static void login(Activity activity) {
        // The flag comes from params.isOpenOauthLogin() as stored by initParams.
        boolean isOauthLogin = DybCommonInfo.getCommonInfo().isOauthLogin();
        if (isOauthLogin) {
            oauthLogin(activity);
        } else {
            normalLogin(activity);
        }
    }

    private static void normalLogin(Activity activity) {
        UserInfo userInfo = UserAccountUtil.getLoginAccount();
        // getLoginAccount is used without a null check, so it must return an object. An empty
        // saved name opens UserSwitchLoginDlg; otherwise SignInDlg receives the saved name and
        // password under the keys "name" and "pwd".
        if (TextUtils.isEmpty(userInfo.getName())) {
            FragmentManagerDlgUtils.showDialog(activity.getFragmentManager(), new UserSwitchLoginDlg(), "userSwitchLoginDlg");
        } else {
            SignInDlg signInDlg = new SignInDlg();
            Bundle bundle = new Bundle();
            bundle.putString("name", userInfo.getName());
            bundle.putString("pwd", userInfo.getPwd());
            signInDlg.setArguments(bundle);
            FragmentManagerDlgUtils.showDialog(activity.getFragmentManager(), signInDlg, "signInDlg");
        }
    }

    private static void oauthLogin(Activity activity) {
        UserInfo userInfo = UserAccountUtil.getLoginAccount();
        OauthLoginDlg oauthLoginDlg = new OauthLoginDlg();
        // The checks run in this order. With no saved name the OAuth dialog opens. A saved token
        // goes to refreshToken, and a saved password without a token goes to password login; with
        // neither, the OAuth dialog opens. Every server failure falls back to the OAuth dialog,
        // and every success calls onUserLoginSuccess with isRegister false.
        if (TextUtils.isEmpty(userInfo.getName())) {
            FragmentManagerDlgUtils.showDialog(activity.getFragmentManager(), oauthLoginDlg, "oauthLogin");
        } else {
            String accountToken = userInfo.getAccountToken();
            if (TextUtils.isEmpty(accountToken)) {
                if (TextUtils.isEmpty(userInfo.getPwd())) {
                    FragmentManagerDlgUtils.showDialog(activity.getFragmentManager(), oauthLoginDlg, "oauthLogin");
                } else {
                    UserAction.onLoginServer(userInfo.getName(), userInfo.getPwd(), new UserActionListener() {
                        @Override
                        public void onSuccess(Object obj) {
                            // Open dialogs are dismissed before the password login is handled; the
                            // refreshToken success path below skips this step.
                            FragmentManagerDlgUtils.dismissAll(activity.getFragmentManager());
                            onUserLoginSuccess(activity, (UserInfo) obj, false);
                        }

                        @Override
                        public void onFailed(Object obj) {
                            LogUtil.e((String) obj);
                            FragmentManagerDlgUtils.showDialog(activity.getFragmentManager(), oauthLoginDlg, "oauthLogin");
                        }
                    });
                }
            } else {
                UserAction.refreshToken(accountToken, new UserActionListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        onUserLoginSuccess(activity, (UserInfo) obj, false);
                    }

                    @Override
                    public void onFailed(Object obj) {
                        LogUtil.e((String) obj);
                        FragmentManagerDlgUtils.showDialog(activity.getFragmentManager(), oauthLoginDlg, "oauthLogin");
                    }
                });
            }
        }
    }

    // 上报角色
    public static void submitRole(final Activity activity, DybRoleBean roleBean, final DybSubmitRoleListener listener) {
        // Copying the role fields and reading the login account's id sit inside the try. Any
        // exception there, for example from a null roleBean, shows the login toast and fails the
        // listener, and nothing is sent.
        SubmitDataBean submitDataBean;
        try {
            submitDataBean = new SubmitDataBean();
            submitDataBean.setServerId(roleBean.getServerId());
            submitDataBean.setServerName(roleBean.getServerName());
            submitDataBean.setRoleId(roleBean.getRoleId());
            submitDataBean.setRoleName(roleBean.getRoleName());
            submitDataBean.setRoleLevel(roleBean.getRoleLevel());
            submitDataBean.setRoleVip(roleBean.getRoleVip());
            submitDataBean.setSubType(roleBean.getSubmitType());
            // The numeric account id is sent as text through String.valueOf.
            submitDataBean.setUserId(String.valueOf(UserAccountUtil.getLoginAccount().getId()));
        } catch (Exception e) {
            e.printStackTrace();
            SdkUtil.toast(activity, "请先登陆");
            listener.onFailed(e.getMessage());
            return;
        }

        SubmitAction.submitDyb(submitDataBean, new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                LogUtil.i("上报角色成功!");
                // 进入游戏后显示红包悬浮窗
                if (TextUtils.equals(roleBean.getSubmitType(), SubmitDataBean.ENTER_GAME)) {
                    EnvelopesRoleBean envRole = EnvelopesRoleBean.getInstance();
                    envRole.setServerId(roleBean.getServerId());
                    envRole.setServerName(roleBean.getServerName());
                    envRole.setRoleId(roleBean.getRoleId());
                    envRole.setRoleName(roleBean.getRoleName());
                    envRole.setRoleLevel(roleBean.getRoleLevel());
                    EnvManager.getInstance().showFloatWindow(activity);
                }
                listener.onSuccess();
            }

            @Override
            public void onFailed(Object obj) {
                // The failure message is logged and passed on as-is, while the user sees only a
                // fixed debug toast.
                LogUtil.i((String) obj);
                SdkUtil.toastDebug(activity, "上报角色失败");
                listener.onFailed((String) obj);
            }
        });
    }


    /**
     * This two-argument form treats the call as a registration, with isRegister set to true.
     */
    public static void onUserLoginSuccess(final Activity activity, final UserInfo userInfo) {
        onUserLoginSuccess(activity, userInfo, true);
    }

    /**
     * @param isRegister true 注册成功 false 登陆成功
     */
    public static void onUserLoginSuccess(final Activity activity, final UserInfo userInfo, boolean isRegister) {
        // The logged-in flag and the float window are set before any server call, so they stay in
        // place even if the report below fails.
        DybLoginBean.getInstance().setLogined(true);
        FloatWindowManager.showFloatWindow(activity);
        SubmitDataBean submitDataBean = new SubmitDataBean();
        submitDataBean.setUserId(String.valueOf(userInfo.getId()));
        // A registration also marks ToutiaoUtil and counts one success in the register-times limit
        // held by DybCommonInfo.
        if (isRegister) {
            SdkUtil.toastDebug(activity, ResourceUtil.getString("dyb_register_success"));
            ToutiaoUtil.setRegister(isRegister);
            submitDataBean.setSubType("REG");
            DybCommonInfo.getCommonInfo().getRegisterTimesLimit().registerSuccess();
        } else {
            submitDataBean.setSubType("LOGIN");
        }
        // The REG or LOGIN report does not block the rest of the method: the game's listener is
        // called straight after the request is started, without waiting for its result.
        UserAction.submitData(submitDataBean, new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                LogUtil.i("submit api success");
            }

            @Override
            public void onFailed(Object obj) {
                SdkUtil.toast(activity, (String) obj);
            }
        });
        // Without a registered login listener the game is never told about the login, and only an
        // error toast appears.
        if (ListenerManager.getInstance().getLoginListener() != null) {
            ListenerManager.getInstance().getLoginListener().onSuccess(userInfo.getId(), userInfo.getTokens(), isRegister);
        } else {
            SdkUtil.toast(activity, ResourceUtil.getString("dyb_login_err"));
        }
        // The announcement and real-name checks are both asynchronous and independent, so their
        // dialogs can appear in either order.
        showAnnouncement(activity);
        showAuth(activity, userInfo.getName(), userInfo.getPwd());
    }

    private static void showAuth(final Activity activity, final String name, final String pwd) {
        // The auth switch is the value requestInit saved from the init response. When it is false,
        // no server check is made.
        if (!DataUtil.getAuth(activity)) {
            LogUtil.i("不需要实名验证");
            return;
        }
        UserAction.onCheckAuthentication(name, pwd, new UserActionListener() {

            @Override
            public void onSuccess(Object obj) {
                // The result is cast to int, and any value other than 1 opens AuthenticationDlg
                // with the same name and password used to log in.
                if (((int) obj) != 1) {
                    AuthenticationDlg authenticationDlg = new AuthenticationDlg();
                    authenticationDlg.setmUserName(name);
                    authenticationDlg.setmPwd(pwd);
                    FragmentManagerDlgUtils.showDialog(activity.getFragmentManager(), authenticationDlg, "authenticationDlg");
                }
            }

            @Override
            public void onFailed(Object obj) {
                SdkUtil.toast(activity, (String) obj);
            }
        });
    }

    private static void showAnnouncement(final Activity activity) {
        // Each successful lookup opens AnnouncementDlg with the returned url, and failures are
        // only logged, so the user sees nothing.
        UserAction.announcementUrl(new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                AnnouncementDlg announcementDlg = new AnnouncementDlg();
                announcementDlg.setUrl((String) obj);
                FragmentManagerDlgUtils.showDialog(activity.getFragmentManager(), announcementDlg, "announcement");
            }

            @Override
            public void onFailed(Object obj) {
                LogUtil.i((String) obj);
            }
        });
    }
}
