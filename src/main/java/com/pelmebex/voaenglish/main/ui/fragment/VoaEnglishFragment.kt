/*
 * Shows the VOA English screen through an MVP view and presenter and forwards WeChat login data
 * into shared preferences. When created, it adds the view and presenter as lifecycle observers if
 * they implement LifecycleObserver, then pushes ON_CREATE through the LifecycleRegistry. Once its
 * view exists it subscribes to WechatLoginObservable and initializes the view. On destroy it
 * cancels the presenter, unsubscribes and pushes ON_DESTROY.
 */
package com.pelmebex.voaenglish.main.ui.fragment

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleRegistry

import com.pelmebex.common.ui.widget.menu.SlidingMenu
import com.pelmebex.common.utils.SharedPreferencesHelper
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.databinding.FragmentVoaEnglishBinding
import com.pelmebex.voaenglish.main.frame.presenter.VoaEnglishPresenter
import com.pelmebex.voaenglish.main.frame.view.VoaEnglishView
import com.pelmebex.voaenglish.wxapi.WeChatInfo
import com.pelmebex.voaenglish.wxapi.WechatLoginObservable
import com.wkq.base.frame.fragment.MvpBindingFragment

import java.util.Observable
import java.util.Observer

class VoaEnglishFragment :
    MvpBindingFragment<VoaEnglishView, VoaEnglishPresenter, FragmentVoaEnglishBinding>(), Observer {
    var menu: SlidingMenu? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_voa_english
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        WechatLoginObservable.getInstance().addObserver(this)
        mvpView.initView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lifecycle is cast to LifecycleRegistry below, so a lifecycle of any other type would
        // throw.
        if (mvpView is LifecycleObserver) {
            lifecycle.addObserver(mvpView)
        }
        val presenter = getPresenter()
        if (presenter is LifecycleObserver) {
            lifecycle.addObserver(presenter)
        }
        (lifecycle as LifecycleRegistry).handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.cancel()
        // The observable is a shared instance, so without removal it would keep calling update on
        // this destroyed fragment.
        WechatLoginObservable.getInstance().deleteObserver(this)
        (lifecycle as LifecycleRegistry).handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    fun onBack() {
        // The menu is null unless assigned elsewhere, in which case this does nothing.
        menu?.toggle()
    }

    override fun update(o: Observable?, arg: Any?) {
        // Other observables and null arguments are ignored; a non-null argument that is not
        // WeChatInfo makes the cast throw.
        if (o is WechatLoginObservable && arg != null) {
            val data: WeChatInfo = arg as WeChatInfo
            // Saves the string form of the info under the key "weixin".
            SharedPreferencesHelper.getInstance(activity).setValue(
                "weixin",
                data.toString()
            )
        }
    }

    companion object {
        fun newInstance(): VoaEnglishFragment {
            return VoaEnglishFragment()
        }
    }
}
