// Stand-in for the WeChat OpenSDK (a sign-in service, not served): the sign-in request and its
// answer, a one-time code with the request's state.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class SendAuth {

    public static class Req extends BaseReq {
        public static final int TYPE = ConstantsAPI.COMMAND_SENDAUTH;
        public String scope;
        public String state;

        public int getType() {
            return TYPE;
        }
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;

        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }
    }
}
