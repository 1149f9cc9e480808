/*
 * Displays and changes the app's colour mode, which is kept as two preference flags and mirrored
 * in the static MvpBaseActivity.isLight. initView wires the clicks and draws the marks. Each tap
 * goes through setMode, which writes both flags, recomputes the effective mode with isLight, and
 * restarts the app only when that mode differs from the one in use.
 */
package com.pelmebex.voaenglish.launch.ui.colormode

import android.content.Context
import android.content.res.Configuration
import android.view.View
import com.pelmebex.common.ui.activity.MvpBaseActivity
import com.pelmebex.common.ui.widget.BaseMvpView
import com.pelmebex.common.utils.AppUtil
import com.pelmebex.common.utils.SharedPreferencesHelper
import com.pelmebex.voaenglish.R

/**
 * Shows the chosen colour mode and stores a new one ("openFollowSys", "isLight").
 */
class ColorModeView(val mActivity: ColorModeActivity) : BaseMvpView, View.OnClickListener {

    override fun initView() {
        mActivity.binding.setOnClick(this)
        showMode()
    }

    /**
     * Exactly one of the three marks is visible: following the system wins, and otherwise the
     * current MvpBaseActivity.isLight picks light or dark.
     */
    private fun showMode() {
        val followSys = SharedPreferencesHelper.getInstance(mActivity).getBoolean(KEY_FOLLOW_SYS, false)
        val binding = mActivity.binding
        binding.ivSystem.visibility = if (followSys) View.VISIBLE else View.INVISIBLE
        binding.ivLight.visibility = if (!followSys && MvpBaseActivity.isLight) View.VISIBLE else View.INVISIBLE
        binding.ivDark.visibility = if (!followSys && !MvpBaseActivity.isLight) View.VISIBLE else View.INVISIBLE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ic_back -> mActivity.finish()
            R.id.light_ll -> setMode(false, true)
            R.id.dark_ll -> setMode(false, false)
            // Following the system stores the mode now in use as the light flag.
            R.id.system_ll -> setMode(true, MvpBaseActivity.isLight)
        }
    }

    private fun setMode(followSys: Boolean, light: Boolean) {
        val helper = SharedPreferencesHelper.getInstance(mActivity)
        helper.setValue(KEY_FOLLOW_SYS, followSys)
        helper.setValue(KEY_LIGHT, light)
        // Example: the app is light and the system is in night mode; choosing system gives
        // newLight false and changed true, so the app restarts after 1500 ms; with a light system
        // only the marks move.
        val newLight = isLight(mActivity)
        val changed = newLight != MvpBaseActivity.isLight
        MvpBaseActivity.isLight = newLight
        showMode()
        if (changed) AppUtil.restart(mActivity, "正在切换颜色模式并重启", 1500L)
    }

    companion object {
        const val KEY_FOLLOW_SYS = "openFollowSys"
        const val KEY_LIGHT = "isLight"

        fun isNightMode(context: Context): Boolean {
            return context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        }

        /** The colour mode to use: the system's when following it, else the chosen one. */
        fun isLight(context: Context): Boolean {
            val helper = SharedPreferencesHelper.getInstance(context)
            return if (helper.getBoolean(KEY_FOLLOW_SYS, false)) !isNightMode(context) else helper.getBoolean(KEY_LIGHT, true)
        }
    }
}
