/*
 * Hosts the subscribe screen: SubscribeView, set up in onCreate through initView, asks
 * SubscribePresenter for the channels, lists them and records taps.
 */
package com.pelmebex.voaenglish.main.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.pelmebex.common.ui.activity.MvpBaseActivity
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.databinding.ActivitySubscribeBinding
import com.pelmebex.voaenglish.main.frame.presenter.SubscribePresenter
import com.pelmebex.voaenglish.main.frame.view.SubscribeView

/**
 * Choose the channels shown as home tabs (none chosen shows them all).
 */
class SubscribeActivity : MvpBaseActivity<SubscribeView, SubscribePresenter, ActivitySubscribeBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView uses the activity's binding and presenter, so it runs once the base onCreate
        // has finished.
        mvpView.initView()
    }

    override fun getLayoutId(): Int = R.layout.activity_subscribe

    companion object {
        fun newInstance(context: Context) {
            // Starts the screen without extras or flags and returns nothing.
            context.startActivity(Intent(context, SubscribeActivity::class.java))
        }
    }
}
