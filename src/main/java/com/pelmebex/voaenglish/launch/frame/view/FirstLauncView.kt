/*
 * Runs the first-launch consent screen for FirstLaunchActivity. It makes the window edge-to-edge
 * and builds a description with two tappable phrases that open the agreement and privacy pages in
 * WebViewActivity. It then handles the user accepting, declining or lacking permissions. The
 * activity owns the binding, presenter, dialogs and permission constants, and this view reads and
 * writes them. Every path that moves on into the app stores "isFirst" as true and then opens
 * LaunchActivity.
 */
package com.pelmebex.voaenglish.launch.frame.view

import android.app.Dialog
import android.os.Build
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager

import com.pelmebex.common.ui.widget.BaseMvpView
import com.pelmebex.common.utils.AlertDialogUtils
import com.pelmebex.common.utils.AlertUtil
import com.pelmebex.common.utils.PermissionChecker
import com.pelmebex.common.utils.SharedPreferencesHelper
import com.pelmebex.common.utils.StatusBarUtil
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.application.VoaApplication
import com.pelmebex.voaenglish.launch.ui.activity.FirstLaunchActivity
import com.pelmebex.voaenglish.launch.ui.activity.LaunchActivity
import com.pelmebex.voaenglish.launch.ui.activity.WebViewActivity
import com.pelmebex.voaenglish.manager.PDialogManager
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

class FirstLauncView(var mActivity: FirstLaunchActivity) : BaseMvpView {

    /**
     * Stays false until processCancel runs once, so only the second and later cancels send the app
     * to the background.
     */
    var isShowCancelTip = false

    /**
     * The status bar is made transparent and dark-styled before processFullScreen changes the
     * layout flags. Click handling and the linked text are attached only after that.
     */
    override fun initView() {

        StatusBarUtil.setTransparentForWindow(mActivity)
        StatusBarUtil.addTranslucentView(mActivity, 0)
        StatusBarUtil.setDarkMode(mActivity)
        processFullScreen()
        mActivity.binding.setOnClick(mActivity)

        initXy()
    }

    /**
     * Builds the description from app_desc_six. It adds a click span and a colour span over the
     * same character range for each link, so tapping and highlighting cover identical text.
     */
    private fun initXy() {
        var privacyUrl = ""
        var agreementUrl = ""
        mActivity.binding.appIc.setImageResource(R.mipmap.ic_launcher_six)
        val appDesc = mActivity.resources.getString(R.string.app_desc_six)
        val appName = mActivity.resources.getString(R.string.app_name_six)
        mActivity.binding.appNameTv.text = appName
        privacyUrl = "https://app.example/6min_privacy.html"
        agreementUrl = "https://app.example/6min_useragreement.html"
        val spaSystem = SpannableStringBuilder(appDesc)
        // Offsets 24 to 30 are fixed positions in app_desc_six. If that string resource is edited,
        // these offsets must be changed to cover the agreement phrase again.
        spaSystem.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.newInstance(mActivity, agreementUrl, "用户协议")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, 24, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Offsets 31 to 41 mark the privacy-policy phrase in the same string. They start one
        // character after the first span ends.
        spaSystem.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.newInstance(mActivity, privacyUrl, "用户隐私保护政策")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, 31, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


        spaSystem.setSpan(ForegroundColorSpan(mActivity.resources.getColor(R.color.color_english_play)), 24, 30, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        spaSystem.setSpan(ForegroundColorSpan(mActivity.resources.getColor(R.color.color_english_play)), 31, 41, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so
        // neither link would open.
        mActivity.binding.tvDesc.movementMethod = LinkMovementMethod.getInstance()
        mActivity.binding.tvDesc.text = spaSystem
    }


    /**
     * 沉浸式布局，内容延伸到状态栏和刘海区域。
     */
    fun processFullScreen() {
        // The attributes are read, changed and then assigned back, because the window applies
        // layout parameters only when they are set again.
        val attributes = mActivity.window.attributes
        // Display cutout modes exist only from API 28. On older devices the content simply stays
        // clear of any notch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        mActivity.window.attributes = attributes
        val decorView = mActivity.window.decorView

        // These two flags let content draw behind the status bar while keeping it visible, with
        // stable insets.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    fun checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.System.canWrite(mActivity)
        }

        // The presenter returns true only when every permission in permissionsREAD is already
        // granted. Otherwise the activity is expected to handle the REQUEST_CODE_LAUNCH result.
        if (mActivity.presenter.checkPermissions(mActivity, mActivity.permissionsREAD, mActivity.REQUEST_CODE_LAUNCH)) {
            firstLaunch()
        }
    }

    /**
     * 首次启动
     */
    fun firstLaunch() {
        // The flag is written before LaunchActivity starts, so it is already saved by the time the
        // next screen runs.
        SharedPreferencesHelper.getInstance(mActivity).setValue("isFirst", true)
        LaunchActivity.newInstance(mActivity)
    }


    fun processCancel() {
        // On the second cancel the task moves to the back, and the explanation dialog is still
        // rebuilt and shown afterwards.
        if (isShowCancelTip) {
            mActivity.moveTaskToBack(true)
        }
        isShowCancelTip = true
        // The dialog is stored on the activity, which lets the activity reach it later. Its only
        // action closes it and leaves the user on this screen.
        mActivity.cancelDialog = QMUIDialog.MessageDialogBuilder(mActivity)
            .setMessage("根据国家政策法规要求,您必须在阅读并同意用户隐私权限后才能继续使用本软件")
            .addAction("取消", QMUIDialogAction.ActionListener { dialog, _ -> dialog.dismiss() })
            .create()
        mActivity.cancelDialog!!.show()
    }


    /**
     * The application is re-initialised before the app is entered, so that work runs only after
     * the user agrees.
     */
    fun processOk() {
        (VoaApplication.getAppContext() as VoaApplication).reinit()
        firstLaunch()
    }

    fun showPermissionPerpetual(requestCode: Int) {
        // When PDialogManager refuses, nothing happens at all, unlike showPermission, which then
        // goes straight into the app.
        if (PDialogManager.getInstance().isCanShow) {
            if (mActivity.dialog != null) mActivity.dialog?.dismiss()
            mActivity.dialog = AlertDialogUtils.showTwoButtonDialog(mActivity, "取消", "去设置", "你的手机没有授权软件权限,将无法正常使用!", R.color.color_dialog_btn, R.color.color_ffa300, object : AlertDialogUtils.DialogTwoListener {
                override fun onClickLeft(dialog: Dialog?) {
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                    SharedPreferencesHelper.getInstance(mActivity).setValue("isFirst", true)
                    LaunchActivity.newInstance(mActivity)
                }

                override fun onClickRight(dialog: Dialog?) {
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                    // requestCode is passed through so the activity can recognise the return from
                    // system settings.
                    PermissionChecker.settingPermissionActivity(mActivity, requestCode)
                }


            })
        }
    }

    /**
     * needList is not read. Both buttons, and the case where no dialog may be shown, all mark
     * first launch as done and open LaunchActivity.
     */
    fun showPermission(needList: List<String>, requestCode: Int) {
        if (PDialogManager.getInstance().isCanShow) {
            if (mActivity.dialog != null) mActivity.dialog?.dismiss()
            mActivity.dialog = AlertDialogUtils.showTwoButtonDialog(mActivity, "取消", "我知道了", "你的手机没有授权软件权限,将无法正常使用!", R.color.color_dialog_btn, R.color.color_ffa300, object : AlertDialogUtils.DialogTwoListener {
                override fun onClickLeft(dialog: Dialog?) {
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                    SharedPreferencesHelper.getInstance(mActivity).setValue("isFirst", true)
                    LaunchActivity.newInstance(mActivity)

                }

                override fun onClickRight(dialog: Dialog?) {
                    if (dialog != null) {
                        dialog.dismiss()
                    }

                    SharedPreferencesHelper.getInstance(mActivity).setValue("isFirst", true)
                    LaunchActivity.newInstance(mActivity)
                }


            })
        } else {
            SharedPreferencesHelper.getInstance(mActivity).setValue("isFirst", true)
            LaunchActivity.newInstance(mActivity)
        }
    }


    /**
     * 显示提示信息
     *
     * @param message 提示信息
     */
    fun showMessage(message: String?) {

        // Null and empty messages return early, so no blank toast appears.
        if (TextUtils.isEmpty(message)) {
            return
        }
        AlertUtil.showDeftToast(mActivity, message)

    }
}
