/*
 * Drives intensive listening over EventBus, registered in onCreate and unregistered in onDestroy.
 * Buttons post ServiceEvent codes to the player, and each JingtingNextPlayEvent advances the
 * position counter. On start it posts the default speed and repeat setting. The setting screen,
 * opened for result, returns new values that are kept here, and every path through finish first
 * posts ServiceEvent(2).
 */
package com.pelmebex.voaenglish.audio.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.pelmebex.common.utils.AppUtil
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.databinding.ActivityJingtingBinding
import com.pelmebex.voaenglish.event.JingTingSettingEvent
import com.pelmebex.voaenglish.event.JingtingNextPlayEvent
import com.pelmebex.voaenglish.event.ServiceEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Intensive listening: the article plays sentence by sentence, each repeated as set, with its text
 * hidden until asked. Passing the last sentence finishes with RESULT_OK; leaving restores the player.
 */
class JingtingActivity : AppCompatActivity() {
    lateinit var binding: ActivityJingtingBinding
    /**
     * 1-based index shown as position/count; count comes from the intent and is 0 when the extra
     * is missing.
     */
    var position = 1
    var count = 0
    /**
     * Mirrors the play button: true after a pause is requested, reset to false by replay,
     * next-sentence events and new settings.
     */
    var paused = false
    var speed = "1.0x"
    var circle = "3次"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_jingting)
        count = intent.getIntExtra("count", 0)
        binding.tvJtTitle.text = intent.getStringExtra("title")
        binding.tvJtEnglish.text = intent.getStringExtra("english")
        binding.ivBack.setOnClickListener { finish() }
        binding.tvJtShow.setOnClickListener {
            // Toggles between VISIBLE and INVISIBLE, so hidden text keeps its space in the layout.
            val show = binding.tvJtEnglish.visibility != View.VISIBLE
            binding.tvJtEnglish.visibility = if (show) View.VISIBLE else View.INVISIBLE
            binding.tvJtShow.setText(if (show) R.string.jt_hide else R.string.jt_show)
        }
        binding.tvJtReplay.setOnClickListener { showPaused(false); EventBus.getDefault().post(ServiceEvent(0)) }
        binding.tvJtPlay.setOnClickListener {
            // Posts 4 while paused and 3 while playing, then flips the flag and the button label.
            EventBus.getDefault().post(ServiceEvent(if (paused) 4 else 3))
            showPaused(!paused)
        }
        binding.tvJtNext.setOnClickListener {
            // The callback gets the next sentence's English text, or null after the last one,
            // which ends the activity with RESULT_OK.
            EventBus.getDefault().post(ServiceEvent(1) { english ->
                if (english == null) {
                    setResult(RESULT_OK)
                    finish()
                } else {
                    binding.tvJtEnglish.text = english
                }
            })
        }
        binding.tvJtSetting.setOnClickListener { JingtingSettingActivity.newInstance(this, speed, circle) }
        AppUtil.saveRegisterEventBus(this)
        showIndex()
        // Sends the starting defaults, 1.0x and 3次, before any setting is changed.
        EventBus.getDefault().post(JingTingSettingEvent(speed, circle))
    }

    fun showPaused(paused: Boolean) {
        this.paused = paused
        binding.tvJtPlay.setText(if (paused) R.string.cp_play else R.string.cp_pause)
    }

    fun showIndex() {
        binding.tvJtIndex.text = "$position/$count"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJingtingNextPlayEvent(event: JingtingNextPlayEvent) {
        position++
        showPaused(false)
        showIndex()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == JingtingSettingActivity.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            speed = data.getStringExtra("speed") ?: speed
            circle = data.getStringExtra("circle") ?: circle
            // The setting screen has already posted the new values; here they are stored for the
            // next opening and the play label is reset.
            showPaused(false)
        }
    }

    override fun finish() {
        // Posted before the activity closes, whatever the reason for closing.
        EventBus.getDefault().post(ServiceEvent(2))
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        AppUtil.saveUnregisterEventBus(this)
    }

    companion object {
        fun newInstance(activity: Activity, requestCode: Int, english: String?, title: String, sentenceCount: Int) {
            val intent = Intent(activity, JingtingActivity::class.java)
                .putExtra("english", english).putExtra("title", title).putExtra("count", sentenceCount)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
