/*
 * An activity that the WeChat SDK opens to deliver its responses. onCreate and onNewIntent pass
 * the intent to DybWxApi.handleIntent with this activity as the handler, and the SDK then calls
 * onResp. A successful auth response sends its code and state on to DybWxApi.sendCode, any other
 * response is shown as a toast, and the activity finishes in every case.
 */
package com.dorrivan.gamecenter.sdk.oauth.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class DybWXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If DybWxApi.register has not set up api, handleIntent throws here. The exception is
        // caught and the activity finishes.
        try {
            Intent intent = getIntent();
            DybWxApi.getInstance().handleIntent(intent, this);

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i("DybWXEntryActivity onNewIntent");
        // onNewIntent means an existing instance got a new delivery, and setIntent makes later
        // getIntent calls return it.
        setIntent(intent);
        DybWxApi.getInstance().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // nothing
    }

    @Override
    public void onResp(BaseResp baseResp) {
        String msg;

        // Maps the SDK error code to a short message that is used only for the log and the toast.
        // Codes not listed fall to the default text.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                msg = "发送被拒绝";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                msg = "发送取消";
                break;
            case BaseResp.ErrCode.ERR_OK:
                msg = "发送成功";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                msg = "不支持错误";
                break;
            default:
                msg = "未知错误";
                break;
        }

        msg += ", type=" + baseResp.getType() + ",errCode=" + baseResp.errCode;
        LogUtil.i(msg);

        // Only an OK auth response reaches sendCode. A denied or cancelled auth, or an OK response
        // of any other type, is toasted instead.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The cast holds because the type check has already confirmed an auth response.
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            // 微信授权
            DybWxApi.getInstance().sendCode(resp.code, resp.state);
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        // 关闭页面
        finish();
    }

}
