/*
 * Renders a TranslateInfo passed as a serializable extra: the word, then, from its first symbol,
 * the UK and US phonetics and one line per part of speech. A missing info or an empty symbol list
 * stops early and leaves the remaining views as the layout has them.
 */
package com.pelmebex.voaenglish.audio.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.databinding.ActivityTranslateBinding
import com.wkq.net.model.TranslateInfo

/**
 * A looked-up word: its phonetics and meanings. It is started for result 1001, on which the article
 * screen resumes where the word was.
 */
class TranslateActivity : AppCompatActivity() {
    lateinit var binding: ActivityTranslateBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_translate)
        binding.tvTranslateClose.setOnClickListener { finish() }
        val info = intent.getSerializableExtra("info") as TranslateInfo? ?: return
        binding.tvWord.text = info.word_name
        val symbol = info.symbols?.firstOrNull() ?: return
        // Null phonetics are skipped, so with only ph_en set the line holds just the 英 part.
        binding.tvPhonetic.text = listOfNotNull(symbol.ph_en?.let { "英 [$it]" }, symbol.ph_am?.let { "美 [$it]" }).joinToString("  ")
        // Meanings within a part are joined with ；, and trim drops the leading space when part is
        // null.
        binding.tvMeans.text = symbol.parts.orEmpty().joinToString("\n") { "${it.part ?: ""} ${it.means.orEmpty().joinToString("；")}".trim() }
    }

    companion object {
        const val REQUEST_CODE = 1001

        fun newInstance(context: Activity, info: TranslateInfo) {
            context.startActivityForResult(Intent(context, TranslateActivity::class.java).putExtra("info", info), REQUEST_CODE)
        }
    }
}
