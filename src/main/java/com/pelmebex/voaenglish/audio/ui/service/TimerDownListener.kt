package com.pelmebex.voaenglish.audio.ui.service

/**
 * Seconds left on the sleep timer.
 */
interface TimerDownListener {
    fun onNewTime(time: Long)
}
