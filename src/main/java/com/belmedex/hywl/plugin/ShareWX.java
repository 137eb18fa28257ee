/*
 * Builds a WeChat web-page message from ShareData and sends it through the app registered in the
 * constructor; sendReq does not return the share result.
 */
package com.belmedex.hywl.plugin;

import android.content.Context;

import com.belmedex.hywl.config.ConstFlag;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Shares a web page through WeChat: "wx" to a chat, "wxtl" to the timeline. The result returns
 * through the app's WXEntryActivity.
 */
public class ShareWX {
    private final IWXAPI api;

    public ShareWX(Context context, String wxAppId) {
        // The false argument turns off the WeChat SDK's signature check of the installed WeChat
        // app.
        api = WXAPIFactory.createWXAPI(context, wxAppId, false);
        api.registerApp(wxAppId);
    }

    public void share(SharePlugin.ShareData shareData, String wxAppId) {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(shareData.url));
        msg.title = shareData.title;
        msg.description = shareData.message;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time is appended so each request gets its own transaction string, which a reply can
        // be matched against.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any type other than wxtl, null included, is sent to a chat.
        req.scene = ConstFlag.SHARETYPE_WXTL.equals(shareData.type)
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
