/*
 * Shows the R.string.jt_done text and offers to share that same text as plain text through the
 * system chooser, titled with R.string.jt_share. It reads no extras, so the content is the same
 * for every article.
 */
package com.pelmebex.voaenglish.audio.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.databinding.ActivityJingtingShareBinding

/**
 * Shown when intensive listening of an article is finished; shares the news.
 */
class JingtingShareActivity : AppCompatActivity() {
    lateinit var binding: ActivityJingtingShareBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_jingting_share)
        binding.ivBack.setOnClickListener { finish() }
        binding.tvJtShareContent.setText(R.string.jt_done)
        binding.tvJtShare.setOnClickListener {
            // ACTION_SEND with text/plain lets any app that accepts shared text receive the
            // message.
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, getString(R.string.jt_done))
            startActivity(Intent.createChooser(send, getString(R.string.jt_share)))
        }
    }

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, JingtingShareActivity::class.java))
        }
    }
}
