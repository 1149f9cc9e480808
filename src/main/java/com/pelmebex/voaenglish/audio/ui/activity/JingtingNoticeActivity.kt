/*
 * Static explanation screen inflated from a plain layout without data binding; the tv_jt_notice_ok
 * view only closes it.
 */
package com.pelmebex.voaenglish.audio.ui.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.pelmebex.voaenglish.R

/**
 * What intensive listening is, shown before its first use.
 */
class JingtingNoticeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jingting_notice)
        findViewById<View>(R.id.tv_jt_notice_ok).setOnClickListener { finish() }
    }
}
