/*
 * Builds four radio groups from the companion lists with fillOptions, plus a PDF button. Speed and
 * language choices are saved and pushed through AudioProcessObservable; text size is saved and
 * posted on EventBus. The timer choice posts SetStopTimerEvent in seconds and is not saved. While
 * the panel is open it is AudioPlayService's countdown listener, so tvTimer follows the service
 * until onDestroy clears it.
 */
package com.pelmebex.voaenglish.audio.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.pelmebex.common.utils.DateTimeUtil
import com.pelmebex.common.utils.SharedPreferencesHelper
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.audio.ui.service.AudioPlayService
import com.pelmebex.voaenglish.audio.ui.service.TimerDownListener
import com.pelmebex.voaenglish.databinding.ActivityAudioProcessBinding
import com.pelmebex.voaenglish.event.ChangeTextSizeEvent
import com.pelmebex.voaenglish.event.PrintEvent
import com.pelmebex.voaenglish.event.SetStopTimerEvent
import com.pelmebex.voaenglish.main.observable.AudioProcessData
import com.pelmebex.voaenglish.main.observable.AudioProcessObservable
import org.greenrobot.eventbus.EventBus

/**
 * The article's "more" panel: speed, language, text size, sleep timer and PDF export. Each choice is
 * saved and handed to the article screen at once.
 */
class AudioProcessActivity : AppCompatActivity() {
    lateinit var binding: ActivityAudioProcessBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_audio_process)
        val prefs = SharedPreferencesHelper.getInstance(this)
        binding.tvProcessTitle.text = intent.getStringExtra("title")
        binding.tvProcessClose.setOnClickListener { finish() }

        val speed = prefs.getFloat("speed")
        // A stored speed of 0 or below counts as 1.0x; a positive value not in SPEEDS gives index
        // -1, so no button is checked.
        fillOptions(binding.rgSpeed, SPEEDS.map { "${it}x" }, SPEEDS.indexOf(if (speed > 0) speed else 1f)) {
            prefs.setValue("speed", SPEEDS[it])
            AudioProcessObservable.processAudio(AudioProcessData(4, SPEEDS[it].toString()))
        }
        // A missing or unknown stored language gives -1 from indexOf, which is raised to 0, the
        // first label.
        fillOptions(binding.rgLanguage, LANGUAGES, LANGUAGES.indexOf(prefs.getValue("language")).coerceAtLeast(0)) {
            prefs.setValue("language", LANGUAGES[it])
            AudioProcessObservable.processAudio(AudioProcessData(1, LANGUAGES[it]))
        }
        fillOptions(binding.rgTextSize, TEXT_SIZES, TEXT_SIZES.indexOf(prefs.getValue("textsize")).coerceAtLeast(0)) {
            prefs.setValue("textsize", TEXT_SIZES[it])
            EventBus.getDefault().post(ChangeTextSizeEvent(TEXT_SIZES[it]))
        }
        // 关闭 is checked only when no timer runs; while one runs, -1 leaves every button unchecked.
        fillOptions(binding.rgTimer, TIMER_MINUTES.map { if (it == 0) "关闭" else "${it}分钟" }, if (AudioPlayService.timeAlive > 0) -1 else 0) {
            // Minutes become seconds: picking 20 posts 1200, and picking 关闭 posts 0 and hides
            // tvTimer.
            EventBus.getDefault().post(SetStopTimerEvent(TIMER_MINUTES[it] * 60L))
            showTimer(TIMER_MINUTES[it] * 60L)
        }
        binding.tvPdf.setOnClickListener {
            EventBus.getDefault().post(PrintEvent())
            finish()
        }
        AudioPlayService.timerDownListener = object : TimerDownListener {
            override fun onNewTime(time: Long) {
                // Moved onto the UI thread before touching views, since the service decides which
                // thread calls back.
                runOnUiThread { showTimer(time) }
            }
        }
        showTimer(AudioPlayService.timeAlive)
    }

    /** The sleep timer's countdown, hidden when no timer runs. */
    fun showTimer(time: Long) {
        binding.tvTimer.visibility = if (time > 0) View.VISIBLE else View.GONE
        // generateTime takes milliseconds, so the seconds are multiplied by 1000.
        binding.tvTimer.text = "${DateTimeUtil.generateTime(time * 1000)} 后停止播放"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the static reference so the service stops calling into a destroyed activity.
        AudioPlayService.timerDownListener = null
    }

    companion object {
        val SPEEDS = listOf(0.75f, 1.0f, 1.25f, 1.5f)
        val LANGUAGES = listOf("中英文", "中文", "英文")
        val TEXT_SIZES = listOf("小", "中", "大", "特大")
        val TIMER_MINUTES = listOf(0, 10, 20, 30, 60)

        fun newInstance(context: Context, title: String) {
            context.startActivity(Intent(context, AudioProcessActivity::class.java).putExtra("title", title))
        }

        /** One radio button per label, the checked one first; a tap on a button calls onPick with its index. */
        fun fillOptions(group: RadioGroup, labels: List<String>, checked: Int, onPick: (Int) -> Unit) {
            // Buttons are added in label order with fresh view ids, so the index passed to onPick
            // equals the label's position; a checked value outside the list checks nothing.
            labels.forEachIndexed { i, label ->
                val button = RadioButton(group.context)
                button.id = View.generateViewId()
                button.text = label
                group.addView(button)
                if (i == checked) group.check(button.id)
                button.setOnClickListener { onPick(i) }
            }
        }
    }
}
