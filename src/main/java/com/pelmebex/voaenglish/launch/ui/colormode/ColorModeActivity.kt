/*
 * Opens the colour-mode screen and hands its setup to ColorModeView: onCreate calls the view's
 * initView, which wires the clicks and shows the stored mode, and the layout comes from
 * getLayoutId.
 */
package com.pelmebex.voaenglish.launch.ui.colormode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.pelmebex.common.base.BasePresenter
import com.pelmebex.common.ui.activity.MvpBaseActivity
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.databinding.ActivityColormodeBinding

/**
 * Colour mode: light, dark or follow the system; a change restarts the app.
 */
class ColorModeActivity : MvpBaseActivity<ColorModeView, BasePresenter<ColorModeView>, ActivityColormodeBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mvpView.initView()
    }

    override fun getLayoutId(): Int = R.layout.activity_colormode

    companion object {
        /**
         * Starts the screen rather than returning an instance; the intent carries no extras.
         */
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, ColorModeActivity::class.java))
        }
    }
}
