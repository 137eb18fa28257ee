// Stand-in for the QQ Open SDK (a sign-in service, not served). A sign-in is answered as the QQ
// app answers it, with the session (the one already set, or a new token and openid) in the result
// data that onActivityResultData hands to the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    private static final String KEY_RESPONSE = "key_response";
    private static final String EXPIRES_IN = "7776000";// 90 天，秒
    private final String appId;
    private String accessToken;
    private String expiresIn;
    private String openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        if (accessToken == null || openId == null) {
            setAccessToken(UUID.randomUUID().toString().replace("-", ""), EXPIRES_IN);
            setOpenId(UUID.nameUUIDFromBytes((appId + accessToken).getBytes()).toString().replace("-", "").toUpperCase());
        }
        final Intent data = new Intent();
        try {
            data.putExtra(KEY_RESPONSE, new JSONObject().put("access_token", accessToken)
                    .put("expires_in", expiresIn).put("openid", openId).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // In the QQ SDK the result comes back through the activity's onActivityResult and the app
        // forwards it to onActivityResultData; here that call is posted to the main looper
        // directly, so the listener fires after login returns even if the app forwards nothing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onActivityResultData(REQUEST_LOGIN, Activity.RESULT_OK, data, listener);
            }
        });
        return 0;
    }

    public void logout(Context context) {
        accessToken = null;
        expiresIn = null;
        openId = null;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null || !data.hasExtra(KEY_RESPONSE)) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(data.getStringExtra(KEY_RESPONSE)));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "bad response", e.getMessage()));
        }
        return true;
    }
}
