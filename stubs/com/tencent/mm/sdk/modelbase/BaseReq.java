// Stand-in for the legacy WeChat SDK (a sign-in/share service, not served): a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
