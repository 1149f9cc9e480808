/*
 * Hosts the main screen's view logic. It puts the English-list fragment into the activity's
 * container, turns a version-check result into either a background APK download or an install
 * prompt, and starts that check once the presenter reports that permissions are granted. The two
 * permission dialogs share the activity's single dialog slot: each one dismisses whatever dialog
 * is showing before storing its own, and each is only shown when PDialogManager allows it.
 */
package com.pelmebex.voaenglish.main.frame.view

import android.app.Dialog
import android.content.Intent
import android.text.TextUtils


import com.google.gson.Gson
import com.pelmebex.common.ui.widget.BaseMvpView
import com.pelmebex.common.update.DownAPKService
import com.pelmebex.common.update.UpdateStateObservable
import com.pelmebex.common.update.VersionInfo
import com.pelmebex.common.utils.AlertDialogUtils
import com.pelmebex.common.utils.AppUtil
import com.pelmebex.common.utils.PermissionChecker
import com.pelmebex.common.utils.SharedPreferencesHelper
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.main.ui.activity.DownloadDialogActivity
import com.pelmebex.voaenglish.main.ui.activity.MainActivity
import com.pelmebex.voaenglish.main.ui.fragment.VoaEnglishFragment
import com.pelmebex.voaenglish.manager.PDialogManager
import com.pelmebex.voaenglish.util.MangoUtils
import com.wkq.base.utils.AlertUtil
import com.wkq.net.BaseInfo
import com.wkq.net.util.SignUtil

class MainView(val mActivity: MainActivity) : BaseMvpView {
    companion object {
        val DATA_CACHE_KEY = "AudioDataCache"
        val DATA_LIST_CACHE_KEY = "AudioListDataCache"
    }

    /**
     * Uses replace rather than add so that running initView again swaps in a fresh fragment
     * instead of stacking a second one in R.id.fragment, and commitAllowingStateLoss so the commit
     * does not throw if the activity state is already saved.
     */
    override fun initView() {
        var voaEnglishFragment =
            VoaEnglishFragment.newInstance()
        mActivity.supportFragmentManager.beginTransaction()
            .replace(R.id.fragment, voaEnglishFragment, "VoaSpecialEnglishFragment")
            .commitAllowingStateLoss()
    }

    /**
     * An empty payload, a payload that fails SignUtil.isGoodJson, a null parse result or a missing
     * downloadUrl all end here without any action.
     */
    fun updateVersion(result: BaseInfo<String>) {
        if (TextUtils.isEmpty(result.data)) {
            return
        }
        val versionCode = AppUtil.getVersionCode(mActivity)
        if (SignUtil.isGoodJson(result.data)) {
            val versionInfo = Gson().fromJson(result.data, VersionInfo::class.java)
            // Version number the user chose to skip; it suppresses only the install prompt below,
            // not the download.
            val skippedVersion =
                SharedPreferencesHelper.getInstance(mActivity).getIntValue("VERSION_NOT_CHENK_UPLOAD")
            if (versionInfo != null && !TextUtils.isEmpty(versionInfo?.downloadUrl)) {
                // Download branch: taken when the download service is already running or
                // AppUtil.chencAPKFile returns false; otherwise the install branch below runs.
                if (AppUtil.isServiceRunning(mActivity, DownAPKService::class.java.name) || !AppUtil.chencAPKFile(
                        mActivity,
                        versionInfo?.downloadUrl
                    )
                ) {
                    // A download only starts for a strictly newer version. For example, with local
                    // 10 and remote 12 it starts, and with remote 10 it does not.
                    if (versionInfo?.version!! > versionCode) {
                        doUpload(versionInfo?.downloadUrl)
                    }
                } else {
                    // Install branch: it shows the install screen unless this exact version was
                    // skipped. For example, if 12 was skipped, no prompt appears for 12, but one
                    // appears again for 13.
                    if (skippedVersion != versionInfo?.version) {
                        DownloadDialogActivity.start(
                            mActivity,
                            versionInfo,
                            "install",
                            false
                        )
                    }
                }
            }
        }
    }

    /**
     * This is a second guard on top of the caller's check, so at most one DownAPKService is
     * started. The update-state observers are set to 1 only when a new service is actually
     * launched.
     */
    fun doUpload(downUrl: String?) {
        if (mActivity.isFinishing) {
            return
        }
        if (!AppUtil.isServiceRunning(mActivity, DownAPKService::class.java.name)) {
            val intent = Intent(mActivity, DownAPKService::class.java)
            intent.putExtra("downUrl", downUrl)
            MangoUtils.startService(mActivity, intent)
            UpdateStateObservable.getInstance().updateChangeState(1)
        }
    }

    fun showMessage(msg: String?) {
        if (TextUtils.isEmpty(msg)) {
            return
        }
        AlertUtil.showDeftToast(mActivity, msg)
    }

    /**
     * The version check runs only when the presenter's permission check returns true; otherwise
     * nothing further happens here.
     */
    fun checkPermissions() {
        if (mActivity.presenter.checkPermissions(
                mActivity,
                mActivity.permissionsREAD,
                MainActivity.REQUEST_CODE_LAUNCH
            )
        ) {
            mActivity.presenter.updateVersion(mActivity)
        }
    }


    /**
     * Skips navigation once the activity is finishing, so a late timer callback does not open a
     * screen from a dying activity.
     */
    fun finishTimer() {
        if (!mActivity.isFinishing) {
            startActivity()
        }
    }

    fun startActivity() {
        MainActivity.newInstance(mActivity)
    }


    fun onInterval(number: Long) {
        val time = (number + 1000) / 1000;
    }

    /**
     * Variant for a permission that can no longer be requested in-app: the right button dismisses
     * the dialog and opens the system settings screen with requestCode, so the result comes back
     * under that code.
     */
    fun showPermissionPerpetual(requestCode: Int) {
        if (PDialogManager.instance.isCanShow) {
            if (mActivity.dialog != null) {
                mActivity.dialog!!.dismiss()
            }
            // Stored on the activity so the next permission dialog can dismiss this one first.
            mActivity.dialog = AlertDialogUtils.showTwoButtonDialog(
                mActivity,
                "取消",
                "去设置",
                "你的手机没有授权软件权限,App将无法正常使用!",
                R.color.color_dialog_btn,
                R.color.color_ffa300,
                object : AlertDialogUtils.DialogTwoListener {
                    override fun onClickLeft(dialog: Dialog?) {
                        if (dialog != null) {
                            dialog.dismiss()
                        }
                        showMessage("无法获取存读取权限,App将无法正常使用");
                    }

                    override fun onClickRight(dialog: Dialog?) {
                        if (dialog != null) {
                            dialog.dismiss()
                        }
                        PermissionChecker.settingPermissionActivity(mActivity, requestCode)
                    }
                })
        }
    }

    /**
     * Same dialog as showPermissionPerpetual, but the right button only dismisses it and does not
     * open settings.
     */
    fun showPermission(needList: List<String>, requestCode: Int) {
        if (PDialogManager.instance.isCanShow) {
            if (mActivity.dialog != null) {
                mActivity.dialog!!.dismiss()
            }
            mActivity.dialog = AlertDialogUtils.showTwoButtonDialog(
                mActivity,
                "取消",
                "我知道了",
                "你的手机没有授权软件权限,App将无法正常使用!",
                R.color.color_dialog_btn,
                R.color.color_ffa300,
                object : AlertDialogUtils.DialogTwoListener {
                    override fun onClickLeft(dialog: Dialog?) {
                        if (dialog != null) {
                            dialog.dismiss()
                        }
                        showMessage("无法获取存读取权限,App将无法正常使用");
                    }

                    override fun onClickRight(dialog: Dialog?) {
                        if (dialog != null) {
                            dialog.dismiss()
                        }
                    }
                })
        }
    }
}
