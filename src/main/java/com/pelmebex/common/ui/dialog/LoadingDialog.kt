/*
 * Dialog that shows the dialog_loading layout and is cancelled by a touch outside it, built from
 * an Activity.
 */
package com.pelmebex.common.ui.dialog

import android.app.Activity

import com.pelmebex.sixmin.R

/**
 * loading对话框-只适用于activity调用
 */
class LoadingDialog : BaseDialog {
    constructor(context: Activity) : super(context)

    override fun initDialog() {
        super.initDialog()
        setContentView(R.layout.dialog_loading)
        setCanceledOnTouchOutside(true)
    }
}
