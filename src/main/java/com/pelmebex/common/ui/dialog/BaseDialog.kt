package com.pelmebex.common.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window

/**
 * Dialog without a title; subclasses set it up in initDialog, which runs when it is first shown.
 */
open class BaseDialog(context: Activity) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        initDialog()
    }

    open fun initDialog() {}
}
