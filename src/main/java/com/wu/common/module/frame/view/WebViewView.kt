/*
 * Builds the screen for WebViewActivity. initView first styles the status bar and the top bar with
 * the page title. It then creates an AgentWeb inside the binding's webRoot, loads the activity's
 * path, and stores the result on the activity. If that setup throws a NullPointerException, the
 * screen is closed and a failure toast is shown.
 */
package com.wu.common.module.frame.view

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.just.agentweb.AgentWeb
import com.pelmebex.common.ui.widget.BaseMvpView
import com.pelmebex.common.utils.StatusBarUtil
import com.pelmebex.voaenglish.launch.ui.activity.WebViewActivity
import com.wkq.base.utils.AlertUtil

class WebViewView(var mActivity: WebViewActivity) : BaseMvpView {
    override fun initView() {
        initToolBar(mActivity.pageTitle)
        try {
            mActivity.mAgentWeb = AgentWeb.with(mActivity)
                .setAgentWebParent(
                    mActivity.binding.webRoot,
                    RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                )
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(mActivity.path)
        } catch (e: NullPointerException) {
            // Web page setup failed: close the screen and tell the user
            mActivity.finish()
            AlertUtil.showFailedToast(mActivity, "不小心出错了，请重试，谢谢")

        }
    }

    fun initToolBar(title: String) {

        StatusBarUtil.setStatusBarDarkMode(mActivity);
        // Uses the same color resource as the top bar background set below.
        StatusBarUtil.setColor(mActivity, mActivity.resources.getColor(com.wkq.net.R.color.color_2b2b2b), 0)

        mActivity.binding.apply {
            topbar.setTitle(title)
            topbar.setBackgroundColor(mActivity.resources.getColor(com.wkq.net.R.color.color_2b2b2b))
            // The added left button is bound to finish, so tapping it closes the web screen.
            topbar.addLeftImageButton(
                com.wkq.net.R.drawable.ic_arrow_back_white_24dp,
                com.wkq.net.R.id.qmui_topbar_item_left_back
            )
                .setOnClickListener(object: View.OnClickListener {
                    override fun onClick(view: View) {
                        mActivity.finish()
                    }
                })
        }


    }

}
