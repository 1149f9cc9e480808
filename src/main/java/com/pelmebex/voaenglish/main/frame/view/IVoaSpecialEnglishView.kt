package com.pelmebex.voaenglish.main.frame.view

import com.pelmebex.common.ui.widget.BaseMvpView
import com.pelmebex.voaenglish.main.entity.TabListBean
import com.pelmebex.voaenglish.wxapi.WeChatInfo
import com.wkq.net.BaseInfo

/**
 * A view that shows the channel list (home tabs, subscribe screen); the home also signs in.
 */
interface IVoaSpecialEnglishView : BaseMvpView {
    fun onGetTabList(data: TabListBean)

    fun loginLeanCloud(wechatUser: WeChatInfo) {}

    fun showMessage(message: String) {}

    fun setUserData(it: BaseInfo<String>?) {}
}
