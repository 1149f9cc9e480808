/*
 * The activity hands setup to its view's initView from onCreate and routes taps on btn_ok and
 * btn_cancel to processOk and processCancel. It holds the storage permission names, request code
 * 10011 and two dialog fields as mutable properties that other code can read or replace.
 */
package com.pelmebex.voaenglish.launch.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.pelmebex.common.ui.activity.MvpBaseActivity
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.databinding.ActivityFirstLaunchBinding
import com.pelmebex.voaenglish.launch.frame.presenter.PermissionPresenter
import com.pelmebex.voaenglish.launch.frame.view.FirstLauncView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * 首次启动的隐私协议页
 */
class FirstLaunchActivity :
    MvpBaseActivity<FirstLauncView, PermissionPresenter<FirstLauncView>, ActivityFirstLaunchBinding>(),
    View.OnClickListener {
    companion object {
        fun newInstance(context: Context) {
            // LaunchView calls this with the splash activity as the context.
            context.startActivity(Intent(context, FirstLaunchActivity::class.java))
        }
    }

    var permissionsREAD = arrayOf(
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )
    var REQUEST_CODE_LAUNCH = 10011
    var dialog: Dialog? = null
    var cancelDialog: QMUIDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mvpView.initView()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_first_launch
    }

    override fun onClick(v: View?) {
        // A null view or any other id is ignored.
        when (v?.id) {
            R.id.btn_ok -> mvpView.processOk()
            R.id.btn_cancel -> mvpView.processCancel()
        }
    }
}
