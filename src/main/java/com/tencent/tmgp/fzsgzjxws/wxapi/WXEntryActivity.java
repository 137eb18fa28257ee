package com.tencent.tmgp.fzsgzjxws.wxapi;

import com.dorrivan.gamecenter.sdk.oauth.wx.DybWxApi;
import com.dorrivan.integrate.redpacket.wx.DybWXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * The app's one WeChat entry. A sign-in reply goes to the layer that sent the request, by its
 * state: the gamecenter SDK's login, game auth and envelope bind to its DybWxApi, the rest to the
 * red packets.
 */
public class WXEntryActivity extends DybWXEntryActivity{

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            if (DybWxApi.STATE_LOGIN.equals(resp.state) || DybWxApi.STATE_GAME.equals(resp.state)
                    || DybWxApi.STATE_SDK.equals(resp.state)) {
                DybWxApi.getInstance().sendCode(resp.code, resp.state);
                finish();
                return;
            }
        }
        super.onResp(baseResp);
    }
}
