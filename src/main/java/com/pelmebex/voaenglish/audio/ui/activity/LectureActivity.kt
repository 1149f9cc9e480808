/*
 * Hosts LectureView through MvpBaseActivity; the view reads the url and title extras that
 * newInstance puts into the intent. initView works on the activity's binding, so it is called only
 * after super.onCreate has run.
 */
package com.pelmebex.voaenglish.audio.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.pelmebex.common.base.BasePresenter
import com.pelmebex.common.ui.activity.MvpBaseActivity
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.audio.frame.view.LectureView
import com.pelmebex.voaenglish.databinding.ActivityLectureBinding

/**
 * The article's lecture notes (讲义).
 */
class LectureActivity : MvpBaseActivity<LectureView, BasePresenter<LectureView>, ActivityLectureBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_lecture

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mvpView.initView()
    }

    companion object {
        fun newInstance(context: Activity, url: String, title: String) {
            context.startActivity(Intent(context, LectureActivity::class.java).putExtra("url", url).putExtra("title", title))
        }
    }
}
