package com.pelmebex.voaenglish.features

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import com.pelmebex.common.utils.SharedPreferencesHelper
import com.pelmebex.voaenglish.audio.AudioTestSupport
import com.pelmebex.voaenglish.audio.ui.activity.AudioActivity
import com.pelmebex.voaenglish.host.Host
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** Opens an article of the stub server on the article screen, on Wi-Fi, and waits until it plays. */
object ArticleScreen {
    val app get() = AudioTestSupport.app

    fun online(on: Boolean) {
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI")
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(if (on) wifi else null)
    }

    fun open(publisher: String = "dailytalk", title: String = "Packing Light"): AudioActivity {
        AudioTestSupport.startServer()
        online(true)
        SharedPreferencesHelper.getInstance(app).setValue("Agree4GDownload", "true")
        val activity = AudioTestSupport.open(AudioTestSupport.articles(publisher).first { it.data.title == title })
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
