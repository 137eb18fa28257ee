/*
 * Enforces a daily play-time limit for one uid. It stores the user's type locally, asks the server
 * for the remaining minutes and chooses a tips dialog from the answer. Once a dialog or real-name
 * step clears the user, involkLogin reports login success or failure to the SDK, and startTimer
 * counts down one minute per tick, reporting each minute online. All state is static: mUid, set in
 * requesetLoginTime, is read by every later call, and mIsLogin and mIsPay decide whether
 * involkLogin may report. Calls run auth, then the dialog outcome, then startTimer, then logout or
 * cancelTimerAndSubmit.
 */
package com.dorrivan.integrate.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.auth.http.AuthRequest;
import com.dorrivan.integrate.auth.http.HttpData;
import com.dorrivan.integrate.auth.http.HttpResult;
import com.dorrivan.integrate.callback.GameRealNameCallBack;
import com.dorrivan.integrate.callback.GameRealNameInfoCallBack;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class UserAuthManage {

    /**
     * Tick period in milliseconds, one minute, so each tick stands for one minute of play.
     */
    private static final long TIME_TICK = 1000 * 60;
    /**
     * Five-second period used instead of TIME_TICK when the SDK config value authTest parses as
     * true.
     */
    private static final long TIME_TICK_TEST = 1000 * 5;
    /**
     * Minutes reported to the server on each tick.
     */
    private static final int ONLINE_TIME = 1;
    /**
     * Epoch seconds of the timer start or the last tick; cancelTimerAndSubmit measures the partial
     * period from here.
     */
    private static long currentTime = 0l;
    /**
     * At most one timer runs; null means counting is stopped.
     */
    private static Timer mTimer;
    private static String mUid;

    /**
     * Set in startAuth and cleared in logout; while it is false, involkLogin reports nothing.
     */
    private static boolean mIsLogin = false;//是否已经过登录成功回调
    /**
     * Set by payAuth and reset by startAuth; while it is true, involkLogin stays silent and the
     * dialog's cancel button only dismisses.
     */
    public static boolean mIsPay = false;//是否已经支付

    /**
     * The type comes from the switch alone: "1" when UserAuthUtils.isClose is true, otherwise an
     * empty type, which skips the server type change in startAuth.
     */
    public static void auth(Activity activity, String uid) {
        if (UserAuthUtils.isClose(activity)) {//isClose true表示关闭高防
            LogUtil.e("closed auth manage");
            startAuth(activity, uid, "1");
            return;
        } else {
            startAuth(activity, uid, "");
        }

    }

    /**
     * Same switch, but when it is open the caller's userType is passed through, so a null or empty
     * type also skips the type change.
     */
    public static void auth(Activity activity, String uid, String userType) {
        if (UserAuthUtils.isClose(activity)) {//isClose true表示关闭高防
            LogUtil.e("closed auth manage");
            startAuth(activity, uid, "1");
        } else {
            startAuth(activity, uid, userType);
        }
    }


    /**
     * Resets the login and pay flags for a new session, stores the user and, if needed, changes
     * the type on the server before asking for remaining time.
     */
    private static void startAuth(Activity activity, String uid, String userType) {
        mIsLogin = true;
        mIsPay = false;
        // Read before createUser below overwrites the stored record, so it still holds the
        // previous type.
        String oldUserType = UserAuthDao.getInstance().getUserType(activity, uid);
        LogUtil.i("oldUserType =" + oldUserType + "");
        LogUtil.i("startAuth,uid=" + uid);
        // The fourth argument is true only when a type was supplied; remaining time stays 0 until
        // the server answers.
        UserAuthBean userAuthBean = new UserAuthBean(uid, userType, 0, !TextUtils.isEmpty(userType));
        UserAuthDao.getInstance().createUser(activity, userAuthBean);
        // Example: stored type "0" and new type "1" go through changeUserType first; equal types,
        // or an empty new type, go straight to the time request.
        if (!TextUtils.isEmpty(userType) && !TextUtils.equals(userType, oldUserType)) {
            AuthRequest.changeUserType(uid, new AuthRequest.AuthRequestListener() {
                @Override
                public void onSuccess(HttpResult resp) {
                    // The record is written again once the server accepts the change, and only
                    // then is time requested.
                    UserAuthBean userAuthBean = new UserAuthBean(uid, userType, 0, !TextUtils.isEmpty(userType));
                    UserAuthDao.getInstance().createUser(activity, userAuthBean);
                    requesetLoginTime(activity, uid);
                }

                @Override
                public void onFailed(String msg) {
                    // On failure only the message is logged; no time request is made and no dialog
                    // appears.
                    LogUtil.e(msg);
                }
            });
        } else {
            requesetLoginTime(activity, uid);
        }
    }

    /**
     * Skips the type bookkeeping of startAuth and only refreshes remaining time for uid.
     */
    public static void reAuth(Activity activity, String uid) {
        requesetLoginTime(activity, uid);
    }

    /**
     * Remaining time chooses the outcome: 0 forces offline, a positive value shows a tip, and a
     * negative value reports login at once.
     */
    private static void requesetLoginTime(final Activity activity, final String uid) {
        // Every later static call, the timer included, works on this uid.
        mUid = uid;
        String oldUserType = UserAuthDao.getInstance().getUserType(activity, uid);
        // The stored type is sent only for records flagged as from the channel; otherwise an empty
        // type is sent.
        if (!UserAuthDao.getInstance().isFromChannel(activity, uid)) {
            oldUserType = "";
        }
        AuthRequest.requestRemianTime(oldUserType, new AuthRequest.AuthRequestListener() {
            @Override
            public void onSuccess(HttpResult resp) {
                UserAuthBean userbean = HttpData.toUserAuthBean(uid, resp.getData());
                // Overwrites the local record, so later reads of remaining time and type use the
                // server values.
                UserAuthDao.getInstance().createUser(activity, userbean);
                if (userbean.getRemainingTime() == 0) {
                    // The checked flag is false only for type "0", which gives the dialog a cancel
                    // button instead of a single offline button.
                    UserAuthTipsFragment.forUserTipsFragment(activity, resp.getData().getMsg(), UserAuthTipsFragment.MODE_FORCE_OFFLINE, !TextUtils.equals(userbean.getType(), "0"));
                } else if (userbean.getRemainingTime() > 0) {
                    // Type "0" gets MODE_NOT_CHECK, which leads to real-name verification; any
                    // other type gets a plain tip that starts the timer when confirmed.
                    if (TextUtils.equals(userbean.getType(), "0")) {
                        UserAuthTipsFragment.forUserTipsFragment(activity, resp.getData().getMsg(), UserAuthTipsFragment.MODE_NOT_CHECK);
                    } else {
                        UserAuthTipsFragment.forUserTipsFragment(activity, resp.getData().getMsg(), UserAuthTipsFragment.MODE_TIPS);
                    }
                } else {
                    // A negative value skips every dialog, and involkLogin then reports success
                    // because the value is not 0.
                    involkLogin(activity);
                }
            }

            @Override
            public void onFailed(final String msg) {
                LogUtil.e("request remain time failed,msg=" + msg);
                // The listener may run off the UI thread, and the Toast must be shown on it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }


    /**
     * Starts counting play time; calling it again while a timer exists only resets currentTime.
     */
    public static void startTimer(final Activity activity) {
        LogUtil.i("start timer");
        currentTime = System.currentTimeMillis() / 1000;
        // The Handler is built inside runOnUiThread, so it binds to the main looper and
        // handleMessage runs on the UI thread, where the dialogs are shown.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Handler myHandler = new Handler() {
                    public void handleMessage(Message msg) {
                        if (msg.what == 0x123) {
                            currentTime = System.currentTimeMillis() / 1000;
                            // Reads the stored count, so a server refresh written between ticks is
                            // picked up.
                            int remianTime = UserAuthDao.getInstance().getRemainTime(activity, mUid);
                            AuthRequest.submitOnline(mUid, ONLINE_TIME);
                            remianTime--;
                            UserAuthBean userAuthBean = new UserAuthBean();
                            userAuthBean.setUid(mUid);
                            userAuthBean.setRemainingTime(remianTime);
                            UserAuthDao.getInstance().setRemainTime(activity, userAuthBean);
                            // Example: stored 6 becomes 5 and shows the five-minute warning;
                            // stored 1 becomes 0 and shows the force-offline dialog, whose
                            // creation stops the timer.
                            if (remianTime == 5) {
                                UserAuthTipsFragment.forUserTipsFragment(activity, "您的账号还有5分钟即将被强制下线。", UserAuthTipsFragment.MODE_PRE_OFFLINE);
                            } else if (remianTime <= 0) {
                                String userType = UserAuthDao.getInstance().getUserType(activity, mUid);
                                UserAuthTipsFragment.forUserTipsFragment(activity, "您的账号已到达每日游戏时间上限。", UserAuthTipsFragment.MODE_FORCE_OFFLINE, !TextUtils.equals(userType, "0"));
                            }
                        }
                    }
                };

                // A handler made on a later call is discarded here, because the running timer
                // keeps posting to the first one.
                if (mTimer == null) {
                    LogUtil.i("new Timer");
                    long delay = TIME_TICK;
                    // Boolean.valueOf is true only for the text "true", ignoring case, so a
                    // missing value keeps the one-minute period.
                    if (Boolean.valueOf(ComponentFactory.getInstance().getSDKConfigData(activity).getValue("authTest"))) {
                        LogUtil.e("using test auth mode!");
                        delay = TIME_TICK_TEST;
                    }
                    mTimer = new Timer();
                    // The first tick fires one full period after start, not at once; the timer
                    // thread only posts message 0x123 to the handler.
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            myHandler.sendEmptyMessage(0x123);
                        }
                    }, delay, delay);
                }
            }
        });
    }

    /**
     * Stops counting and reports the minutes since the last tick.
     */
    public static void cancelTimerAndSubmit() {
        cancelTimerAndSubmit(true);
    }

    /**
     * Does nothing if no timer is running; with submit false the elapsed time is dropped, as the
     * force-offline dialog does.
     */
    public static void cancelTimerAndSubmit(boolean submit) {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            // Converted to whole minutes since the last tick, truncated: 150 seconds gives 2, and
            // 59 seconds gives 0.
            long restTime = System.currentTimeMillis() / 1000 - currentTime;
            // seconds to minutes
            restTime = (int) restTime / 60;
            LogUtil.i("cancel time, restTime=" + restTime);
            LogUtil.i("submit=" + submit);
            if (submit) {
                AuthRequest.submitOnline(mUid, (int) restTime);
            }
        }
    }

    /**
     * Returns "" instead of null before any uid is set.
     */
    public static String getUid() {
        if (!TextUtils.isEmpty(mUid)) {
            return mUid;
        }
        return "";
    }

    public static String getUserType(Activity activity) {
        return UserAuthDao.getInstance().getUserType(activity, mUid);
    }

    public static void setUserType(int userType) {

    }

    /**
     * Marks a pay flow so involkLogin stays silent; only code 1025 shows a dialog, chosen by the
     * stored type as in requesetLoginTime.
     */
    public static void payAuth(Activity activity, int code, String msg) {
        LogUtil.i("payAuth, code=" + code + ", msg=" + msg);
        mIsPay = true;
        if (code == 1025) {
            String oldUserType = UserAuthDao.getInstance().getUserType(activity, mUid);
            if (TextUtils.equals(oldUserType, "0")) {
                UserAuthTipsFragment.forUserTipsFragment(activity, msg, UserAuthTipsFragment.MODE_NOT_CHECK);
            } else {
                UserAuthTipsFragment.forUserTipsFragment(activity, msg, UserAuthTipsFragment.MODE_TIPS);
            }
        }
    }

    /**
     * The outcome comes from the stored remaining time: exactly 0 fails, and any other value,
     * negative included, succeeds.
     */
    public static void involkLogin(Activity activity) {
        if (mIsPay) {
            LogUtil.i("pay tips, do not involk login");
            return;
        }
        if (!mIsLogin) {
            LogUtil.i("have not login, do not involk login");
            return;
        }
        int remianTime = UserAuthDao.getInstance().getRemainTime(activity, mUid);
        if (remianTime == 0) {
            SDKHelper.loginFail();
        } else {
            SDKHelper.LoginSuccess();
        }
    }

    /**
     * Clears the login flag first so later involkLogin calls are ignored, then submits the played
     * minutes and notifies the SDK.
     */
    public static void logout() {
        mIsLogin = false;
        cancelTimerAndSubmit();
        SDKHelper.onLogout();
    }

    public static boolean isLogin() {
        return mIsLogin;
    }

    public static void setmIsLogin(boolean mIsLogin) {
        UserAuthManage.mIsLogin = mIsLogin;
    }

    /**
     * Verifies real name through the channel SDK when it supports it; otherwise it shows this
     * SDK's own UserAuthFragment.
     */
    public static void showDybOrChannels(final Activity activity, final String msg) {
        if (DYBSDK.isSupportRealName()) {
            DYBSDK.getRealNameInfo(activity, new GameRealNameInfoCallBack() {
                @Override
                public void onSuccess(int code, String message) {
                    LogUtil.i("UserAuthManage getRealNameInfo,code=" + code + ",msg=" + message);
                    // Code 0 starts registration; any other code is saved as the user type, then
                    // login is reported and the timer starts.
                    if (TextUtils.equals(String.valueOf(code), "0")) {
                        registerRealName(activity, msg);
                    } else {
                        UserAuthBean userAuthBean = new UserAuthBean();
                        userAuthBean.setUid(mUid);
                        userAuthBean.setType(String.valueOf(code));
                        UserAuthDao.getInstance().setUserType(activity, userAuthBean);
                        involkLogin(activity);
                        startTimer(activity);
                    }
                }

                @Override
                public void onFail() {
                    // A failed query also falls back to registration.
                    registerRealName(activity, msg);
                }
            });
        } else {
            LogUtil.i("dyb real name");
            // The tips dialog passes null when the user is not logged in, which opens the form
            // without a message.
            if (msg == null) {
                UserAuthFragment.forUserAuthFragment(activity);
            } else {
                UserAuthFragment.forUserAuthFragment(activity, msg);
            }
        }
    }

    /**
     * Saves the type returned by the channel's registration before reporting login and starting
     * the timer.
     */
    private static void registerRealName(final Activity activity, final String msg) {
        DYBSDK.registerRealName(activity, new GameRealNameCallBack() {
            @Override
            public void onSuccess(String userType) {
                UserAuthBean userAuthBean = new UserAuthBean();
                userAuthBean.setUid(mUid);
                userAuthBean.setType(userType);
                UserAuthDao.getInstance().setUserType(activity, userAuthBean);
                involkLogin(activity);
                startTimer(activity);
            }

            @Override
            public void onFail(int code, String message) {
                // On failure remaining time decides the next dialog: a positive value reopens
                // MODE_NOT_CHECK with the same msg, otherwise a force-offline dialog that keeps
                // its cancel button.
                if (UserAuthDao.getInstance().getRemainTime(activity, mUid) > 0) {
                    UserAuthTipsFragment.forUserTipsFragment(activity, msg, UserAuthTipsFragment.MODE_NOT_CHECK);
                } else {
                    UserAuthTipsFragment.forUserTipsFragment(activity, msg, UserAuthTipsFragment.MODE_FORCE_OFFLINE, false);
                }
            }
        });
    }
}
