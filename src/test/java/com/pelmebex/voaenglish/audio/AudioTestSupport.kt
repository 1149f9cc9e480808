package com.pelmebex.voaenglish.audio

import android.app.Activity
import android.os.SystemClock
import android.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelmebex.voaenglish.audio.ui.activity.AudioActivity
import com.pelmebex.voaenglish.host.Host
import com.pelmebex.voaenglish.main.observable.AudioProcessObservable
import com.pelmebex.voaenglish.util.MangoUtils
import com.pelmebex.voaenglish.util.Util
import com.wkq.net.ApiBuild
import com.wkq.net.model.VoaInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import java.io.File
import java.net.URL

/** Starts the stub server, opens articles and moves the clock for the audio tests. */
object AudioTestSupport {
    val app get() = RuntimeEnvironment.getApplication()

    /**
     * Also runs the app's RxJava timers on the main looper, so they keep their order with the
     * looper's clock (a real-time timer raced the first download's start).
     */
    fun startServer() {
        RxJavaPlugins.setComputationSchedulerHandler { AndroidSchedulers.mainThread() }
        Host.startServer()
    }

    /** Closes what the test opened, so no screen of it hears the next test's events. */
    fun finish() {
        Host.activities().forEach { it.finish() }
        Host.pump()
        AudioProcessObservable.deleteObservers()
        StubServer.stop()
        RxJavaPlugins.reset()
    }

    fun articles(publisher: String): List<VoaInfo> {
        val base = PreferenceManager.getDefaultSharedPreferences(app).getString(ApiBuild.KEY_BASE_URL, "")
        return Gson().fromJson(URL(base + "api/articles?publisher=" + publisher).readText(),
                object : TypeToken<List<VoaInfo>>() {}.type)
    }

    /** Where the app keeps the article's downloaded audio. */
    fun audioFile(info: VoaInfo) = File(Util.getRootPath(app) + MangoUtils.md5(info.data.title) + ".mp3")

    /** Puts the article's audio in the app's cache, as a finished download leaves it. */
    fun cache(info: VoaInfo) {
        val file = audioFile(info)
        file.parentFile!!.mkdirs()
        file.writeBytes(URL(info.data.url).readBytes())
    }

    fun open(info: VoaInfo): AudioActivity {
        val d = info.data
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        AudioActivity.newInstance(from, d.title, d.image.url, d.image.url, d.url, d.text, info, false, 0)
        Host.pump()
        return Host.top() as AudioActivity
    }

    /**
     * Runs the app until [done], at most 10 s: downloads and requests run in the background and
     * the download library reports on the main looper's timer.
     */
    fun await(done: () -> Boolean) = Host.await(10_000, 50, done)

    /** Lets [ms] of playback pass on the main looper's clock. */
    fun play(ms: Long) {
        Host.pump(SystemClock.uptimeMillis() + ms)
    }
}
