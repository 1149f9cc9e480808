package com.pelmebex.voaenglish.wxapi

/**
 * The WeChat sign-in result: the user's openid, access token, nickname and head image URL.
 */
data class WeChatInfo(
    val openid: String,
    val accessToken: String,
    val nickname: String?,
    val headimgurl: String?
) {
    companion object {
        const val APP_ID = "YOUR_WECHAT_APP_ID"
    }
}
