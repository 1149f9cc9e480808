/*
 * Reads today's listening time from preferences, under DateTimeUtil.getCurrentTime() plus
 * AudioActivity.PRE_DAKA, and the word count and signed state from SignInManager. Back only closes
 * the screen; the menu button also posts GotoMenu on EventBus.
 */
package com.pelmebex.voaenglish.audio.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.pelmebex.common.utils.DateTimeUtil
import com.pelmebex.common.utils.SharedPreferencesHelper
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.audio.frame.view.GotoMenu
import com.pelmebex.voaenglish.databinding.ActivityTodaySignBinding
import com.pelmebex.voaenglish.manager.SignInManager
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

/**
 * Today's check-in: minutes listened, words read and whether the day is signed.
 */
class TodaySignActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivityTodaySignBinding = DataBindingUtil.setContentView(this, R.layout.activity_today_sign)
        // The stored value is in milliseconds and is truncated to whole minutes, so 125000 ms
        // shows as 2.
        val minutes = TimeUnit.MILLISECONDS.toMinutes(SharedPreferencesHelper.getInstance(this)
                .getLong(DateTimeUtil.getCurrentTime() + AudioActivity.PRE_DAKA))
        binding.tvTodayTime.text = "今日已听 $minutes 分钟，阅读 ${SignInManager.getInstance().readWordCount} 词"
        binding.tvSignState.text = if (SignInManager.getInstance().isSigned()) "已打卡"
                else "还差 ${AudioActivity.TODAY_MT_LIMIT - minutes} 分钟"
        binding.ivBack.setOnClickListener { finish() }
        binding.tvGotoMenu.setOnClickListener {
            EventBus.getDefault().post(GotoMenu())
            finish()
        }
    }

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, TodaySignActivity::class.java))
        }
    }
}
