/*
 * Takes WeChat SDK callbacks routed into this activity by passing each incoming intent to the SDK
 * API object, and turns share responses into a success or failure report for HuoyanSDK before
 * closing itself.
 */
package com.games.hywl.gamecenter.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belmedex.hywl.HuoyanDebugLOG;
import com.belmedex.hywl.HuoyanSDK;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Set only in onCreate when the launch intent is non-null; onNewIntent uses it unchecked.
     */
    private IWXAPI mWXAPI;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        if (intent != null) {
            if (mWXAPI == null) {
                mWXAPI = WXAPIFactory.createWXAPI(this, "", false);
            }
            // The SDK parses the intent and calls back onReq or onResp on this handler.
            mWXAPI.handleIntent(intent, this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        mWXAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // type 2: response to a message sent to WeChat (share)
        if (baseResp.getType() == 2) {
            // Only errCode 0 counts as success; cancel (-2) and all other codes report false and
            // differ only in the log line.
            if (baseResp.errCode == 0) {
                HuoyanDebugLOG.i("entry sharewx success");
                HuoyanSDK.shareCallback("wx", true);
            } else if (baseResp.errCode == -2) {
                HuoyanDebugLOG.i("entry sharewx cancel");
                HuoyanSDK.shareCallback("wx", false);
            } else {
                HuoyanDebugLOG.i("entry sharewx fail");
                HuoyanSDK.shareCallback("wx", false);
            }
        }
        // Runs for every response, shares or not, so the activity closes after each callback.
        finish();
    }
}
