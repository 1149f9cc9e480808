/*
 * Handles clicks on the settings screen. Each recognized view id opens the color-mode screen,
 * closes the activity, or opens WebViewActivity with a page address and title for the user
 * agreement or the privacy policy.
 */
package com.pelmebex.voaenglish.setting

import android.view.View
import com.pelmebex.common.ui.widget.BaseMvpView
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.launch.ui.activity.WebViewActivity
import com.pelmebex.voaenglish.launch.ui.colormode.ColorModeActivity

class SettingView(val mActivity: SettingActivity) : BaseMvpView, View.OnClickListener {
    override fun initView() {
    }

    override fun onClick(v: View?) {
        // A null view, or an id not listed here, falls through with no action.
        when (v?.id) {
            R.id.dark_mode_ll -> ColorModeActivity.newInstance(mActivity)
            R.id.ic_back -> mActivity.finish()
            R.id.contrast_user_ll -> WebViewActivity.newInstance(
                mActivity,
                "https://app-host.example/6min_useragreement.html",
                "用户协议"
            )
            R.id.contrast_pri_ll -> WebViewActivity.newInstance(
                mActivity,
                "https://app-host.example/6min_privacy.html",
                "用户隐私保护政策"
            )
        }
    }

}
