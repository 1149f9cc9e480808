package com.pelmebex.voaenglish.features

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Looper
import com.pelmebex.voaenglish.audio.AudioTestSupport
import com.pelmebex.voaenglish.audio.ui.activity.AudioActivity
import com.pelmebex.voaenglish.host.Host
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Opens an article of the stub server (audio cached) on the article screen, on Wi-Fi, and waits until it plays. */
object ArticleScreen {
    val app get() = AudioTestSupport.app

    fun open(publisher: String = "dailytalk", title: String = "Packing Light"): AudioActivity {
        AudioTestSupport.startServer()
        AudioTestSupport.network(ConnectivityManager.TYPE_WIFI)
        val info = AudioTestSupport.articles(publisher).first { it.data.title == title }
        AudioTestSupport.cache(info)
        val activity = AudioTestSupport.open(info)
        await { activity.isInitAudioPlay }
        return activity
    }

    /** Runs the app (and the clock, by [stepMs] a round) until [done], at most [ms] of real time. */
    fun await(ms: Long = 8000, stepMs: Long = 0, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            if (stepMs > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
            Host.pump()
        }
        assertTrue("timed out", done())
    }

    inline fun <reified T : Activity> top(): T {
        await { Host.top() is T }
        return Host.top() as T
    }
}
