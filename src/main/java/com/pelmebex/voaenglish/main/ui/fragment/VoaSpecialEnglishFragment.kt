/*
 * Shows the VOA Special English screen with a play list and reloads its tab list only when
 * TabDataManager flags a change. When created, it adds the view as a lifecycle observer. Once the
 * view exists it subscribes to WeChat login updates, initializes the view and builds a
 * PlayListMvpView tied to the host MainActivity and the view lifecycle. WeChat login data is used
 * to log in through the view and is saved to preferences. On destroy it sets the flag again so the
 * next instance reloads tabs.
 */
package com.pelmebex.voaenglish.main.ui.fragment

import android.os.Bundle
import android.view.View

import com.pelmebex.common.ui.widget.menu.SlidingMenu
import com.pelmebex.common.utils.SharedPreferencesHelper
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.databinding.FragmentVoaSpecialEnglishBinding
import com.pelmebex.voaenglish.main.frame.presenter.VoaSpecialEnglishPresenter
import com.pelmebex.voaenglish.main.frame.view.PlayListMvpView
import com.pelmebex.voaenglish.main.frame.view.VoaSpecialEnglishView
import com.pelmebex.voaenglish.main.ui.activity.MainActivity
import com.pelmebex.voaenglish.manager.TabDataManager
import com.pelmebex.voaenglish.wxapi.WeChatInfo
import com.pelmebex.voaenglish.wxapi.WechatLoginObservable
import com.wkq.base.frame.fragment.MvpBindingFragment

import java.util.Observable
import java.util.Observer

class VoaSpecialEnglishFragment :
    MvpBindingFragment<VoaSpecialEnglishView, VoaSpecialEnglishPresenter, FragmentVoaSpecialEnglishBinding>(),
    Observer {
    private lateinit var mPlayListMvpView: PlayListMvpView
    var menu: SlidingMenu? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_voa_special_english
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(mvpView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        WechatLoginObservable.getInstance().addObserver(this)
        mvpView.initView()

        /**
         * PlayList
         */
        val mainActivity = requireActivity() as MainActivity
        // The host must be MainActivity, or the cast above throws. The play list observes this
        // view's lifecycle, so a new view's play list replaces the old one.
        mPlayListMvpView = PlayListMvpView(mainActivity)
        /**
         * PlayList
         */
        viewLifecycleOwner.lifecycle.addObserver(
            mPlayListMvpView
        )
        // Runs after the observer is registered, binding the play list to the layout's
        // playListView.
        mPlayListMvpView.initView(binding.playListView)
    }

    override fun onStart() {
        super.onStart()
        // With no activity the flag stays set, so the reload is attempted on the next onStart.
        activity?.let {
            if (TabDataManager.getInstance().isChanged) {
                // The presenter is attached only when needed before loading, so repeated starts do
                // not attach it twice.
                if (!presenter.isViewAttached)
                    presenter.attachView(mvpView)
                presenter.checkTabList(it, mvpView)
                // Clearing the flag means that returning to this fragment later skips the reload
                // until something sets the flag again.
                TabDataManager.getInstance().isChanged = false
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.cancel()
        WechatLoginObservable.getInstance().deleteObserver(this)
        // This matches the observer added in onCreate.
        lifecycle.removeObserver(mvpView)
        // Setting the flag makes a new fragment instance reload its tabs in onStart.
        TabDataManager.getInstance().isChanged = true
    }

    fun onBack() {
        menu?.toggle()
    }

    override fun update(o: Observable?, arg: Any?) {
        // Arguments that are not WeChatInfo make the cast throw; null arguments and other
        // observables are ignored.
        if (o is WechatLoginObservable && arg != null) {
            val data: WeChatInfo = arg as WeChatInfo
            // Logs in with the WeChat info before saving its string form under "weixin".
            mvpView.loginLeanCloud(data)
            SharedPreferencesHelper.getInstance(activity).setValue(
                "weixin",
                data.toString()
            )
        }
    }

    companion object {
        fun newInstance(): VoaSpecialEnglishFragment {
            return VoaSpecialEnglishFragment()
        }
    }
}
