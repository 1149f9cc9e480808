/*
 * Drives the splash for LaunchActivity: the first run goes to FirstLaunchActivity, and otherwise
 * storage permissions are checked and a full grant starts the presenter's countdown. Every way
 * forward ends in startActivity, which stops the timer, opens MainActivity and finishes the
 * splash.
 */
package com.pelmebex.voaenglish.launch.frame.view

import android.app.Dialog

import com.pelmebex.common.ui.widget.BaseMvpView
import com.pelmebex.common.utils.AlertDialogUtils
import com.pelmebex.common.utils.PermissionChecker
import com.pelmebex.common.utils.SharedPreferencesHelper
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.launch.ui.activity.FirstLaunchActivity
import com.pelmebex.voaenglish.launch.ui.activity.LaunchActivity
import com.pelmebex.voaenglish.main.ui.activity.MainActivity
import com.pelmebex.voaenglish.manager.PDialogManager

class LaunchView(val mActivity: LaunchActivity) : BaseMvpView {

    /**
     * 首次启动先进入隐私协议页，否则检查权限后开始倒计时
     */
    override fun initView() {
        if (!SharedPreferencesHelper.getInstance(mActivity).getBoolValue("isFirst")) {
            FirstLaunchActivity.newInstance(mActivity)
            // Finishing the splash keeps back navigation from returning to it.
            mActivity.finish()
            return
        }
        mActivity.binding.setOnClick(mActivity)
        checkPermissions()
    }

    fun checkPermissions() {
        if (mActivity.presenter.checkPermissions(mActivity, mActivity.permissionsREAD, mActivity.REQUEST_CODE_LAUNCH)) {
            mActivity.presenter.startCountDown()
        }
    }

    fun click() {
        startActivity()
    }

    fun finishTimer() {
        // Skips a timer that fires while the splash is already closing.
        if (!mActivity.isFinishing) {
            startActivity()
        }
    }

    fun startActivity() {
        // Stopping first keeps a pending finishTimer from opening MainActivity again.
        mActivity.presenter.stop()
        MainActivity.newInstance(mActivity)
        mActivity.finish()
    }

    fun showPermissionPerpetual(requestCode: Int) {
        // The right button opens the app's permission settings with requestCode.
        showDialog("去设置") { PermissionChecker.settingPermissionActivity(mActivity, requestCode) }
    }

    fun showPermission(needList: List<String>, requestCode: Int) {
        // Here the right button also continues to the main screen.
        showDialog("我知道了") { startActivity() }
    }

    /**
     * 权限提示：取消直接进入，右键按传入的操作
     */
    private fun showDialog(right: String, onRight: () -> Unit) {
        // When no dialog may show, the user goes straight on to the main screen.
        if (!PDialogManager.getInstance().isCanShow) {
            startActivity()
            return
        }
        // Closes any earlier permission dialog so that only one is on screen.
        mActivity.dialog?.dismiss()
        mActivity.dialog = AlertDialogUtils.showTwoButtonDialog(mActivity, "取消", right, "你的手机没有授权软件权限,将无法正常使用!", R.color.color_dialog_btn, R.color.color_ffa300, object : AlertDialogUtils.DialogTwoListener {
            override fun onClickLeft(dialog: Dialog?) {
                dialog?.dismiss()
                startActivity()
            }

            override fun onClickRight(dialog: Dialog?) {
                dialog?.dismiss()
                onRight()
            }
        })
    }
}
