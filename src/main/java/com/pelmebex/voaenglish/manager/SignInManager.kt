package com.pelmebex.voaenglish.manager

import com.pelmebex.common.utils.DateTimeUtil
import com.pelmebex.common.utils.SharedPreferencesHelper
import com.pelmebex.voaenglish.application.VoaApplication
import com.pelmebex.voaenglish.audio.ui.activity.AudioActivity

/**
 * Daily check-in: a day is signed once its listening time passes AudioActivity.TODAY_MT_LIMIT_MS (15 min).
 * Also keeps the number of words read today.
 */
class SignInManager private constructor() {

    var readWordCount: Int = prefs().getIntValue(wordKey())

    fun isSigned(): Boolean = prefs().getBoolean(DateTimeUtil.getCurrentTime() + SIGN, false)

    fun sign() {
        prefs().setValue(DateTimeUtil.getCurrentTime() + SIGN, true)
    }

    /**
     * Signs today when the saved listening time already passed the limit.
     */
    fun checkSign() {
        if (!isSigned() && prefs().getLong(DateTimeUtil.getCurrentTime() + AudioActivity.PRE_DAKA) > AudioActivity.TODAY_MT_LIMIT_MS) {
            sign()
        }
    }

    fun saveReadWordCount() {
        prefs().setValue(wordKey(), readWordCount)
    }

    private fun prefs() = SharedPreferencesHelper.getInstance(VoaApplication.appContext)

    private fun wordKey() = DateTimeUtil.getCurrentTime() + WORD

    companion object {
        const val SIGN = "SIGN"
        const val WORD = "READ_WORD"
        private val manager by lazy { SignInManager() }

        @JvmStatic
        fun getInstance(): SignInManager = manager
    }
}
