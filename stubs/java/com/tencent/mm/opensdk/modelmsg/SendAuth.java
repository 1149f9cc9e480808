// Stand-in for the WeChat SDK (sign-in service): the sign-in request and its answer (which here also carries the token and profile the OAuth exchange would give).
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {
    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String accessToken;
        public String nickname;
        public String headimgurl;
    }
}
