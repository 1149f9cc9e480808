package com.pelmebex.voaenglish.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AlertDialog

import com.pelmebex.common.utils.SharedPreferencesHelper

/**
 * 为你点赞弹窗：只弹一次，弹出时记下 isShowPraise
 */
class PraiseDialog(val activity: Activity) : AlertDialog(activity) {
    init {
        setTitle("为你点赞")
        setMessage("喜欢这个应用吗？去应用市场给我们一个好评吧！")
        setButton(BUTTON_POSITIVE, "去好评") { _, _ ->
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
        }
        setButton(BUTTON_NEGATIVE, "以后再说") { _, _ -> }
    }

    override fun show() {
        super.show()
        // This runs after super.show(), so the flag is set as soon as the dialog appears, before
        // any button is tapped.
        SharedPreferencesHelper.getInstance(activity).setValue("isShowPraise", true)
    }
}
