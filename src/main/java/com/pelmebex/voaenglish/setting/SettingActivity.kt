/*
 * Opens the settings screen. onCreate gives the base activity's mvpView to the layout as its click
 * handler and then lets mvpView set up the views. newInstance only starts the activity.
 */
package com.pelmebex.voaenglish.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.pelmebex.common.base.BasePresenter
import com.pelmebex.common.ui.activity.MvpBaseActivity
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.databinding.ActivitySettingBinding

/**
 * Settings: colour mode, user agreement, privacy policy, back (SettingView handles the taps).
 */
class SettingActivity : MvpBaseActivity<SettingView, BasePresenter<SettingView>, ActivitySettingBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs first because binding and mvpView, which come from the base activity, are used
        // right after it.
        super.onCreate(savedInstanceState)
        binding.setOnClick(mvpView)
        mvpView.initView()
    }

    override fun getLayoutId(): Int = R.layout.activity_setting

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }
}
