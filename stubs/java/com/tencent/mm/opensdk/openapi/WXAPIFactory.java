// Stand-in for the WeChat SDK and the WeChat app (sign-in service): answers a sign-in request with the local user's WeChat details, taken from system properties.
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

/**
 * The local WeChat user comes from the system properties wechat.openid, wechat.nickname and
 * wechat.headimgurl; openid and nickname default to the machine's user name. With no user
 * (empty openid or nickname) sign-in is denied.
 */
public final class WXAPIFactory {
    private static final String EXTRA_ERR_CODE = "wx_err_code";
    private static final String EXTRA_OPENID = "wx_openid";
    private static final String EXTRA_ACCESS_TOKEN = "wx_access_token";
    private static final String EXTRA_NICKNAME = "wx_nickname";
    private static final String EXTRA_HEADIMGURL = "wx_headimgurl";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context);
    }

    private static final class Api implements IWXAPI {
        private final Context mContext;
        private boolean mRegistered;

        Api(Context context) {
            mContext = context;
        }

        @Override
        public boolean registerApp(String appId) {
            mRegistered = appId != null && !appId.isEmpty();
            return mRegistered;
        }

        /** Signs the local user in and answers through the app's wxapi.WXEntryActivity. */
        @Override
        public boolean sendReq(BaseReq req) {
            if (!mRegistered || !(req instanceof SendAuth.Req)) {
                return false;
            }
            String user = System.getProperty("user.name", "");
            String openid = System.getProperty("wechat.openid", user);
            String nickname = System.getProperty("wechat.nickname", user);
            Intent answer = new Intent()
                    .setComponent(new ComponentName(mContext.getPackageName(),
                            mContext.getPackageName() + ".wxapi.WXEntryActivity"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (openid.isEmpty() || nickname.isEmpty()) {
                answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_AUTH_DENIED);
            } else {
                answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK)
                        .putExtra(EXTRA_OPENID, openid)
                        .putExtra(EXTRA_ACCESS_TOKEN, UUID.randomUUID().toString())
                        .putExtra(EXTRA_NICKNAME, nickname)
                        .putExtra(EXTRA_HEADIMGURL, System.getProperty("wechat.headimgurl", ""));
            }
            mContext.startActivity(answer);
            return true;
        }

        /** Turns the answer that sendReq started the entry activity with back into a response. */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_AUTH_DENIED);
            resp.openId = intent.getStringExtra(EXTRA_OPENID);
            resp.accessToken = intent.getStringExtra(EXTRA_ACCESS_TOKEN);
            resp.nickname = intent.getStringExtra(EXTRA_NICKNAME);
            resp.headimgurl = intent.getStringExtra(EXTRA_HEADIMGURL);
            handler.onResp(resp);
            return true;
        }
    }
}
