/*
 * newInstance packs url and title into extras, and onCreate copies them into path and pageTitle
 * before the view's initView runs, so the view sees both. A missing title becomes an empty string,
 * while a missing url leaves path null.
 */
package com.pelmebex.voaenglish.launch.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.just.agentweb.AgentWeb
import com.pelmebex.common.R
import com.pelmebex.common.base.BasePresenter
import com.pelmebex.common.databinding.ActivityWebBinding
import com.pelmebex.common.ui.activity.MvpBaseActivity
import com.wu.common.module.frame.view.WebViewView

/**
 * 网页：标题和地址来自 intent
 */
class WebViewActivity : MvpBaseActivity<WebViewView, BasePresenter<WebViewView>, ActivityWebBinding>() {
    companion object {
        fun newInstance(context: Context, url: String, title: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    var pageTitle: String = ""
    var path: String? = null
    var mAgentWeb: AgentWeb? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageTitle = intent.getStringExtra("title") ?: ""
        path = intent.getStringExtra("url")
        mvpView.initView()
    }

    override fun getLayoutId(): Int {
        // The layout comes from the common module's R, matching ActivityWebBinding.
        return R.layout.activity_web
    }
}
