/*
 * finishTimer is posted on the main looper COUNT_DOWN (3000 ms) after startCountDown, and stop
 * removes it. resume always posts a fresh full delay, so a pause restarts the wait rather than
 * continuing it.
 */
package com.pelmebex.voaenglish.launch.frame.presenter

import android.os.Handler
import android.os.Looper

import com.pelmebex.voaenglish.launch.frame.view.LaunchView

/**
 * Splash countdown: it runs while the screen is resumed, once the storage permissions are granted.
 */
class LaunchPresenter : PermissionPresenter<LaunchView>() {
    private val handler = Handler(Looper.getMainLooper())
    private val finishTimer = Runnable { view?.finishTimer() }
    var isCountDown = false

    fun startCountDown() {
        isCountDown = true
        resume()
    }

    fun resume() {
        // Removing first keeps at most one callback pending if resume runs twice.
        stop()
        if (isCountDown) handler.postDelayed(finishTimer, COUNT_DOWN)
    }

    fun stop() {
        handler.removeCallbacks(finishTimer)
    }

    override fun showPermission(needList: List<String>, requestCode: Int) {
        view?.showPermission(needList, requestCode)
    }

    companion object {
        const val COUNT_DOWN = 3000L
    }
}
