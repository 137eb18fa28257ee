// Stand-in for the legacy WeChat SDK (a sign-in/share service, not served): WeChat's answer.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String transaction;

    public abstract int getType();
}
