/*
 * Missing permissions are requested from the system or, if any of them needs a rationale, passed
 * to showPermission for the subclass to explain. onRequestPermissionsResult then reduces the
 * system's reply to two flags.
 */
package com.pelmebex.voaenglish.launch.frame.presenter

import android.app.Activity
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat

import com.pelmebex.common.base.BasePresenter

/**
 * Storage-permission check shared by the launch, first-launch and main presenters.
 */
open class PermissionPresenter<V> : BasePresenter<V>() {

    /**
     * 检查权限，已授权返回true；未授权时申请，或在需要说明时交给 showPermission
     */
    fun checkPermissions(activity: Activity, permissions: Array<String>, requestCode: Int): Boolean {
        val needList = permissions.filter {
            ActivityCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (needList.isEmpty()) return true
        if (needList.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) {
            showPermission(needList, requestCode)
        } else {
            ActivityCompat.requestPermissions(activity, needList.toTypedArray(), requestCode)
        }
        return false
    }

    /**
     * The default is empty, so without an override a rationale case only returns false.
     */
    open fun showPermission(needList: List<String>, requestCode: Int) {}

    /**
     * @return [是否全部授权, 是否有权限被勾选了不再询问]
     */
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray): BooleanArray? {
        // Results are matched to permissions by index: [READ, WRITE] with [GRANTED, DENIED] gives
        // denied = [WRITE], so the first flag is false and the second is true only if WRITE no
        // longer needs a rationale.
        val denied = permissions.filterIndexed { i, _ -> grantResults[i] == PackageManager.PERMISSION_DENIED }
        return booleanArrayOf(denied.isEmpty(), denied.any { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) })
    }
}
