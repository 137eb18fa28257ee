// Stand-in for the WeChat OpenSDK (a sign-in service, not served): request and answer types.
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
}
