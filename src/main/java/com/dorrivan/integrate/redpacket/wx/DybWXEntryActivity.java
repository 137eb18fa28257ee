/*
 * Receives the responses the WeChat app sends back into this app. onCreate and onNewIntent hand
 * the delivered intent to DybWxApi.handleIntent with this activity as handler, and the OpenSDK
 * then calls onResp. onResp turns the error code into a message, forwards a successful login code
 * and its state to DybWxApi.sendCode, toasts other non-cancel results, and finishes. handleIntent
 * uses DybWxApi's api field, so DybWxApi.register must have run first.
 */
package com.dorrivan.integrate.redpacket.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dorrivan.integrate.util.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class DybWXEntryActivity extends Activity implements IWXAPIEventHandler {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {

            Intent intent = getIntent();
            DybWxApi.getInstance().handleIntent(intent, this);
        } catch (Exception e) {

            e.printStackTrace();
            // No reply reaches onResp, which would finish, so the empty activity goes here.
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        LogUtil.i("DybWXEntryActivity onNewIntent");
        // Replacing the stored intent keeps later getIntent calls in step with the intent just
        // handled.
        setIntent(intent);
        DybWxApi.getInstance().handleIntent(intent, this);
    }




    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        String result = "";
        // The message is used only for the log line and the toast.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "发送成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "发送取消";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "发送被拒绝";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = "不支持错误";
                break;
            default:
                result = "发送返回";
                break;
        }

        LogUtil.i(result + ", type=" + baseResp.getType() + ",errCode=" + baseResp.errCode);

        // Only a successful SendAuth response carries a login code; every other type or error code
        // goes to the else branch.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {

            // The cast holds because the type was just checked to be COMMAND_SENDAUTH.
            SendAuth.Resp sendAuthResp = (SendAuth.Resp) baseResp;

            String code = sendAuthResp.code;
            String state = sendAuthResp.state;

            // The state comes back as sent in the request, so sendCode can tell an SDK login from
            // a game login.
            DybWxApi.getInstance().sendCode(code, state);
        } else {

            // A user cancel stays silent; denied, unsupported and other codes are toasted.
            if (baseResp.errCode != BaseResp.ErrCode.ERR_USER_CANCEL) {
                Toast.makeText(this, result + ", type=" + baseResp.getType(), Toast.LENGTH_SHORT).show();
            }
        }

        // Reached on every path, so the entry activity never stays open after a response.
        finish();
    }
}
