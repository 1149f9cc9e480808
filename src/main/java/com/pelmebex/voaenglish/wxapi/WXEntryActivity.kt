/*
 * Handles WeChat's callback intent. onCreate passes the intent to the SDK with this activity as
 * the handler. onResp publishes a successful SendAuth response to WechatLoginObservable, or
 * otherwise shows a failure toast, and then closes.
 */
package com.pelmebex.voaenglish.wxapi

import android.app.Activity
import android.os.Bundle
import com.pelmebex.common.utils.AlertUtil
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Receives WeChat's answer to the sign-in request and hands the user to WechatLoginObservable.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, WeChatInfo.APP_ID, true).handleIntent(intent, this)
    }

    /**
     * Requests that WeChat starts are ignored.
     */
    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // Any other response type, and any auth result other than ERR_OK (including a cancel),
        // goes to the failure toast.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WechatLoginObservable.getInstance()
                .login(WeChatInfo(resp.openId, resp.accessToken, resp.nickname, resp.headimgurl))
        } else {
            AlertUtil.showDeftToast(this, "登录失败！")
        }
        // Called in both branches, so the activity closes after any response.
        finish()
    }
}
