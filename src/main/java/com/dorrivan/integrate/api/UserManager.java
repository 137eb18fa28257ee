/*
 * Holds the logged-in DYB account in a singleton created on first getInstance: token, user ids,
 * extension and the register and login flags, set by callers through the setters. login hands the
 * channel's token to SimulateUtils. The two real-name methods call AuthRequest and report through
 * DYBSDK's static realNameInfoCallBack and realNameCallBack; registration failures go to SDKHelper
 * with code -1.
 */
package com.dorrivan.integrate.api;

import android.app.Activity;
import android.text.TextUtils;

import com.dorrivan.achive.RegisterRealNameDialog;
import com.dorrivan.achive.SimulateUtils;
import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.auth.http.AuthRequest;
import com.dorrivan.integrate.auth.http.HttpResult;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.helper.UploadServer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in DYB user, and the DYB real-name query and registration.
 */
public class UserManager {
    private static UserManager instance;
    private String token;
    private String userId;
    private String thirdUserId;
    private String extension;
    private boolean register;
    private boolean logined;

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }

    public boolean isRegister() {
        return register;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    public void setLogined(boolean logined) {
        this.logined = logined;
    }

    /**
     * The login's extension JSON; its vipUrl and isVip tell the customer service of a VIP user.
     */
    public void setExtension(String extension) {
        this.extension = extension;
        try {
            // A null or empty extension parses as "{}", so vipUrl becomes "" and isVip false
            // instead of keeping the last user's values; invalid JSON is only printed and leaves
            // both unchanged, though extension is already stored.
            JSONObject json = new JSONObject(TextUtils.isEmpty(extension) ? "{}" : extension);
            UploadServer.vipUrl = json.optString("vipUrl");
            UploadServer.isVip = json.optBoolean("isVip");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs in to the DYB server with the channel's token JSON; the result goes on as a simulated
     * login's does.
     */
    public void login(String tokenJson, Activity activity) {
        SimulateUtils.getInstance().loginWithToken(activity, tokenJson, null);
    }

    /**
     * The user type from the anti-addiction server goes to the game's real-name info callback.
     */
    public void getRealNameInfo(Activity activity) {
        AuthRequest.requestRemianTime("", new AuthRequest.AuthRequestListener() {
            @Override
            public void onSuccess(HttpResult ret) {
                // userType must be a decimal integer string: "1" gives 1, while null or "" makes
                // Integer.parseInt throw NumberFormatException inside this listener; a null
                // getData() throws too.
                DYBSDK.realNameInfoCallBack.onSuccess(Integer.parseInt(ret.getData().getUserType()), ret.getData().getMsg());
            }

            @Override
            public void onFailed(String msg) {
                // The failure message is not passed on; the game only learns that the request
                // failed.
                DYBSDK.realNameInfoCallBack.onFail();
            }
        });
    }

    public void registerRealName(Activity activity, String name, String idCard, final RegisterRealNameDialog.onCommitFinish finish) {
        // The try catches what checkIdCard throws directly; failures it reports later arrive in
        // onFailed, and both paths end in SDKHelper.registerRealNameFail with -1.
        try {
            AuthRequest.checkIdCard(name, idCard, new AuthRequest.AuthRequestListener() {
                @Override
                public void onSuccess(HttpResult ret) {
                    // Success reports the fixed string "1", the same verified type
                    // UserAuthFragment stores, and finish runs only on this path.
                    DYBSDK.realNameCallBack.onSuccess("1");
                    finish.onFinish();
                }

                @Override
                public void onFailed(String msg) {
                    SDKHelper.registerRealNameFail(-1, msg);
                }
            });
        } catch (Exception e) {
            SDKHelper.registerRealNameFail(-1, e.getMessage());
        }
    }
}
