package com.pelmebex.voaenglish.audio

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelmebex.voaenglish.audio.ui.activity.AudioActivity
import com.pelmebex.voaenglish.host.Host
import com.pelmebex.voaenglish.main.observable.AudioProcessObservable
import com.wkq.net.ApiBuild
import com.wkq.net.model.VoaInfo
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowNetworkInfo
import stubserver.StubServer
import java.net.URL
import java.time.Duration

/** Starts the stub server, sets the network, opens articles and moves the clock for the audio tests. */
object AudioTestSupport {
    val app get() = RuntimeEnvironment.getApplication()

    fun startServer() {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(ApiBuild.KEY_BASE_URL, StubServer.start()).commit()
    }

    /** Closes what the test opened, so no screen of it hears the next test's events. */
    fun finish() {
        Host.activities().forEach { it.finish() }
        Host.pump()
        AudioProcessObservable.deleteObservers()
        StubServer.stop()
    }

    /** ConnectivityManager.TYPE_WIFI or TYPE_MOBILE, or null for offline. */
    fun network(type: Int?) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setActiveNetworkInfo(type?.let {
            val info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, it, 0, true, NetworkInfo.State.CONNECTED)
            ReflectionHelpers.setField(info, "mTypeName", if (it == ConnectivityManager.TYPE_WIFI) "WIFI" else "MOBILE")
            info
        })
    }

    fun articles(publisher: String): List<VoaInfo> {
        val base = PreferenceManager.getDefaultSharedPreferences(app).getString(ApiBuild.KEY_BASE_URL, "")
        return Gson().fromJson(URL(base + "api/articles?publisher=" + publisher).readText(),
                object : TypeToken<List<VoaInfo>>() {}.type)
    }

    fun open(info: VoaInfo): AudioActivity {
        val d = info.data
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        AudioActivity.newInstance(from, d.title, d.image.url, d.image.url, d.url, d.text, info, false, 0)
        Host.pump()
        return Host.top() as AudioActivity
    }

    /** Runs the app (downloads and requests run in the background) until [done], at most [seconds]. */
    fun await(seconds: Int = 10, done: () -> Boolean) {
        val end = System.nanoTime() + seconds * 1_000_000_000L
        while (!done() && System.nanoTime() < end) {
            Thread.sleep(20)
            Host.pump()
        }
        assertTrue("timed out", done())
    }

    /** Lets [ms] of playback pass on the main looper's clock. */
    fun play(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        Host.pump()
    }
}
