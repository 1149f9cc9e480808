/*
 * Offers a speed and a repeat count in two radio groups built with
 * AudioProcessActivity.fillOptions. Taps only change local variables. Confirming posts
 * JingTingSettingEvent and returns both strings to the caller under REQUEST_CODE, while the back
 * arrow changes nothing.
 */
package com.pelmebex.voaenglish.audio.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.databinding.ActivityJingtingSettingBinding
import com.pelmebex.voaenglish.event.JingTingSettingEvent
import org.greenrobot.eventbus.EventBus

/**
 * Intensive listening settings: speed and how often each sentence plays. Confirming applies them
 * to the article player and returns them.
 */
class JingtingSettingActivity : AppCompatActivity() {
    lateinit var binding: ActivityJingtingSettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_jingting_setting)
        // Missing extras fall back to 1.0x and 3次, the same defaults JingtingActivity starts with.
        var speed = intent.getStringExtra("speed") ?: "1.0x"
        var circle = intent.getStringExtra("circle") ?: "3次"
        binding.ivBack.setOnClickListener { finish() }
        // Values are matched as text, so a passed speed not in SPEEDS leaves the group unchecked
        // until a tap.
        AudioProcessActivity.fillOptions(binding.rgJtSpeed, SPEEDS, SPEEDS.indexOf(speed)) { speed = SPEEDS[it] }
        AudioProcessActivity.fillOptions(binding.rgJtCircle, CIRCLES, CIRCLES.indexOf(circle)) { circle = CIRCLES[it] }
        binding.tvJtConfirm.setOnClickListener {
            EventBus.getDefault().post(JingTingSettingEvent(speed, circle))
            setResult(RESULT_OK, Intent().putExtra("speed", speed).putExtra("circle", circle))
            finish()
        }
    }

    companion object {
        const val REQUEST_CODE = 1
        val SPEEDS = listOf("0.5x", "0.75x", "1.0x", "1.25x", "1.5x")
        val CIRCLES = listOf("1次", "2次", "3次", "4次", "5次", "无限循环")

        fun newInstance(activity: Activity, speed: String, circle: String) {
            activity.startActivityForResult(Intent(activity, JingtingSettingActivity::class.java)
                .putExtra("speed", speed).putExtra("circle", circle), REQUEST_CODE)
        }
    }
}
