// Stand-in for the legacy WeChat SDK (a sign-in/share service, not served). A sent request is
// answered as the WeChat app answers it: the app's wxapi.WXEntryActivity that handles this SDK's
// events is started with the response in the intent; handleIntent reads it back.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    public static final String EXTRA_RESP_TYPE = "wx_resp_type";
    public static final String EXTRA_RESP_ERRCODE = "wx_resp_errcode";
    public static final String EXTRA_RESP_TRANSACTION = "wx_resp_transaction";

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return true;
            }

            public boolean sendReq(BaseReq req) {
                // Success here rests only on the app declaring a .wxapi.WXEntryActivity class that
                // implements this SDK's IWXAPIEventHandler, and the answer always carries errCode
                // 0 with the request's transaction; the WeChat SDK instead passes the request to
                // WeChat, returns false when WeChat is missing, and can report a cancelled share.
                ComponentName entry = findEntryActivity(context);
                if (entry == null) {
                    return false;
                }
                Intent intent = new Intent().setComponent(entry).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_RESP_TYPE, req.getType());
                intent.putExtra(EXTRA_RESP_ERRCODE, 0);
                intent.putExtra(EXTRA_RESP_TRANSACTION, req.transaction);
                context.startActivity(intent);
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(EXTRA_RESP_TYPE)) {
                    return false;
                }
                final int type = intent.getIntExtra(EXTRA_RESP_TYPE, 0);
                BaseResp resp = type == SendMessageToWX.TYPE ? new SendMessageToWX.Resp() : new BaseResp() {
                    public int getType() {
                        return type;
                    }
                };
                resp.errCode = intent.getIntExtra(EXTRA_RESP_ERRCODE, 0);
                resp.transaction = intent.getStringExtra(EXTRA_RESP_TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }

    private static ComponentName findEntryActivity(Context context) {
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities) {
                if (info.name.endsWith(".wxapi.WXEntryActivity") && handlesThisSdk(info.name)) {
                    return new ComponentName(context.getPackageName(), info.name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no entry activity: the request is not answered
        }
        return null;
    }

    private static boolean handlesThisSdk(String className) {
        try {
            return IWXAPIEventHandler.class.isAssignableFrom(Class.forName(className));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
