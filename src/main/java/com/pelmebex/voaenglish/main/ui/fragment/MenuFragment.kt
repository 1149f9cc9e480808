/*
 * Runs the me page: the fragment handles the row clicks and MenuView draws the content. MenuView
 * observes the fragment's lifecycle from onCreate, and initView runs on every resume, so the page
 * reflects changes made on screens it opened, such as a login, check-in or colour change. Log out
 * clears both the LeanCloud session and the stored user, then announces it with an InsertUserEvent
 * carrying null.
 */
package com.pelmebex.voaenglish.main.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import cn.leancloud.AVUser
import com.pelmebex.common.base.BasePresenter
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.audio.ui.activity.TodaySignActivity
import com.pelmebex.voaenglish.databinding.FragmentMenuBinding
import com.pelmebex.voaenglish.event.InsertUserEvent
import com.pelmebex.voaenglish.launch.ui.colormode.ColorModeActivity
import com.pelmebex.voaenglish.main.frame.view.MenuView
import com.pelmebex.voaenglish.setting.SettingActivity
import com.pelmebex.voaenglish.wxapi.WeChatInfo
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.wkq.base.frame.fragment.MvpBindingFragment
import com.wkq.database.utils.DbUtil
import org.greenrobot.eventbus.EventBus

/**
 * The me page: user and VIP, today's listening toward the check-in, and the rows for check-in,
 * colour mode, settings, log in (WeChat) and log out.
 */
class MenuFragment : MvpBindingFragment<MenuView, BasePresenter<MenuView>, FragmentMenuBinding>(),
    View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.fragment_menu

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added in onCreate, once per fragment instance, so the observer is not registered again
        // when the view is rebuilt.
        lifecycle.addObserver(mvpView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setOnClick(this)
    }

    override fun onResume() {
        super.onResume()
        mvpView.initView()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Check-in opens only when MenuView allows it.
            R.id.toaday_sign_btn -> if (mvpView.canGotoTodaySignActivity()) TodaySignActivity.newInstance(requireActivity())
            R.id.ll_mode -> ColorModeActivity.newInstance(requireActivity())
            R.id.ll_setting -> SettingActivity.newInstance(requireActivity())
            R.id.ll_login -> {
                // Asks WeChat for authorisation with the user-info scope; the reply is not handled
                // in this method.
                val api = WXAPIFactory.createWXAPI(requireActivity(), WeChatInfo.APP_ID, true)
                api.registerApp(WeChatInfo.APP_ID)
                api.sendReq(SendAuth.Req().apply {
                    scope = "snsapi_userinfo"
                    state = "login"
                })
            }
            R.id.ll_unlogin -> {
                AVUser.logOut()
                DbUtil.deleteUser(requireActivity())
                // The null in the event tells subscribers there is no user now.
                EventBus.getDefault().post(InsertUserEvent(null))
            }
        }
    }

    companion object {
        fun newInstance(): Fragment = MenuFragment()
    }
}
