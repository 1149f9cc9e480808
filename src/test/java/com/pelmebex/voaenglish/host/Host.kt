package com.pelmebex.voaenglish.host

import android.Manifest.permission.INTERNET
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.os.Parcel
import android.os.SystemClock
import android.preference.PreferenceManager
import com.arialyy.aria.core.AriaConfig
import com.pelmebex.voaenglish.audio.ui.service.AudioPlayService
import com.wkq.net.ApiBuild
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.util.ReflectionHelpers
import stubserver.StubServer
import java.time.Duration

/**
 * The part of the phone that Robolectric leaves out: it runs the services the app starts or binds,
 * opens the activities the app starts on one back stack, closes finished ones and hands results
 * back; it gives each run of the app a phone's state ([phone]). Its state belongs to the current
 * test's application.
 */
object Host {
    private var app: Application? = null
    private var last: Activity? = null
    private var startId = 0
    private val stack = ArrayList<Entry>()
    private val services = LinkedHashMap<Class<*>, ServiceController<out Service>>()

    /** Intents the app started that name no class of the app (install, settings, chooser...). */
    @JvmStatic
    val outside = ArrayList<Intent>()

    private class Entry(val controller: ActivityController<out Activity>, val requestCode: Int, val starter: Activity?) {
        var state = RESUMED
    }

    private const val STOPPED = 1
    private const val PAUSED = 2
    private const val RESUMED = 3

    /** Starts the stub server and points the app's server setting at it; returns its base URL. */
    @JvmStatic
    fun startServer(): String = StubServer.start().also {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(ApiBuild.KEY_BASE_URL, it).commit()
        app()
    }

    /**
     * The phone's state for each run of the app: INTERNET (granted at install) and storage (allowed at
     * the app's prompt) granted, free space, http header maps as a phone's (PhoneHttp), a connected
     * Wi-Fi network ([network] sets another).
     */
    private fun phone(a: Application) {
        shadowOf(a).grantPermissions(INTERNET, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        ShadowStatFs.registerStats("/", 1 shl 20, 1 shl 20, 1 shl 20)
        PhoneHttp.install()
        network(ConnectivityManager.TYPE_WIFI)
    }

    /**
     * ConnectivityManager.TYPE_WIFI or TYPE_MOBILE, or null for offline. The download library keeps
     * its own connected flag, which the system's network callback sets on a phone.
     */
    @JvmStatic
    fun network(type: Int?) {
        ReflectionHelpers.setStaticField(AriaConfig::class.java, "isConnectedNet", type != null)
        val cm = app().getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setActiveNetworkInfo(type?.let {
            val info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, it, 0, true, NetworkInfo.State.CONNECTED)
            ReflectionHelpers.setField(info, "mTypeName", if (it == ConnectivityManager.TYPE_WIFI) "WIFI" else "MOBILE")
            info
        })
    }

    private fun app(): Application {
        val current = RuntimeEnvironment.getApplication()
        if (current !== app) {
            app = current
            last = null
            startId = 0
            stack.clear()
            services.clear()
            outside.clear()
            phone(current)
            service(AudioPlayService::class.java)
        }
        return current
    }

    /** The running instance of [cls], created on first use; its binder answers bindService. */
    @JvmStatic
    fun <T : Service> service(cls: Class<T>): T {
        val a = app()
        @Suppress("UNCHECKED_CAST")
        services[cls]?.let { return it.get() as T }
        val controller = Robolectric.buildService(cls).create()
        services[cls] = controller
        val cn = ComponentName(a, cls)
        controller.get().onBind(Intent().setComponent(cn))?.let { shadowOf(a).setComponentNameAndServiceForBindService(cn, it) }
        return controller.get()
    }

    /** Opens [cls] as the launcher would, then [pump]s; returns that activity (see [top] for where the app went). */
    @JvmStatic
    @JvmOverloads
    fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T {
        @Suppress("UNCHECKED_CAST")
        val activity = launch((intent ?: Intent()).setClass(app(), cls), -1) as T
        pump()
        return activity
    }

    /** Activities on the back stack, bottom first. */
    @JvmStatic
    fun activities(): List<Activity> = stack.map { it.controller.get() }

    /** The activity on top, or null. */
    @JvmStatic
    fun top(): Activity? = stack.lastOrNull()?.controller?.get()

    /** Runs the app (and the clock, by [stepMs] a round) until [done], at most [ms] of real time. */
    @JvmStatic
    fun await(ms: Long = 8000, stepMs: Long = 0, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            pump(SystemClock.uptimeMillis() + stepMs)
        }
        assertTrue("timed out", done())
    }

    /**
     * Runs main-looper work due by [until] (the clock moved to each task's time, then to [until]) one
     * task at a time, handing the services the app started their intents after the task that started
     * them (before work posted since, as on a phone), opens the activities the app started, then closes
     * finished activities, until nothing is left; returns the activity on top.
     */
    @JvmStatic
    @JvmOverloads
    fun pump(until: Long = SystemClock.uptimeMillis()): Activity? {
        val a = app()
        val looper = shadowOf(Looper.getMainLooper())
        repeat(500) {
            val s = shadowOf(a).nextStartedService
            if (s != null) {
                startService(s)
                return@repeat
            }
            while (!looper.isIdle || looper.nextScheduledTaskTime.toMillis() in 1..until) {
                looper.runOneTask()
                if (shadowOf(a).peekNextStartedService() != null) return@repeat
            }
            val started = generateSequence { shadowOf(a).nextStartedActivity }.toList().asReversed()
            if (started.isNotEmpty()) {
                val codes = last?.let { l -> generateSequence { shadowOf(l).nextStartedActivityForResult }.toList() }.orEmpty()
                started.forEach { i -> launch(i, codes.firstOrNull { it.intent === i }?.requestCode ?: -1) }
                return@repeat
            }
            val finished = stack.lastOrNull { it.controller.get().isFinishing }
            if (finished == null) {
                looper.idleFor(Duration.ofMillis(maxOf(0, until - SystemClock.uptimeMillis())))
                return top()
            }
            close(finished, true)
        }
        return top()
    }

    private fun classOf(i: Intent): Class<*>? {
        val name = i.component?.className ?: return null
        return try {
            Class.forName(name)
        } catch (e: ClassNotFoundException) {
            null
        }
    }

    private fun startService(i: Intent) {
        val cls = classOf(i)
        if (cls == null || !Service::class.java.isAssignableFrom(cls)) {
            outside.add(i)
            return
        }
        @Suppress("UNCHECKED_CAST")
        service(cls as Class<Service>)
        services[cls]!!.withIntent(parcelled(i)).startCommand(0, ++startId)
    }

    /** The receiver's own copy of [i], as a phone passes an intent through the system. */
    private fun parcelled(i: Intent): Intent {
        val p = Parcel.obtain()
        try {
            i.writeToParcel(p, 0)
            p.setDataPosition(0)
            return Intent.CREATOR.createFromParcel(p)
        } finally {
            p.recycle()
        }
    }

    private fun launch(i: Intent, requestCode: Int): Activity? {
        val cls = classOf(i)
        if (cls == null || !Activity::class.java.isAssignableFrom(cls)) {
            outside.add(i)
            return null
        }
        if (i.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            stack.reversed().forEach { it.controller.get().finish(); close(it, false) }
        }
        val below = stack.lastOrNull()
        below?.let { pause(it) }
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(cls as Class<Activity>, parcelled(i)).setup()
        stack.add(Entry(controller, requestCode, below?.controller?.get()))
        if (below != null && !controller.get().window.isFloating) stop(below)
        last = controller.get()
        return last
    }

    private fun pause(e: Entry) {
        if (e.state == RESUMED) e.controller.pause()
        e.state = minOf(e.state, PAUSED)
    }

    private fun stop(e: Entry) {
        pause(e)
        if (e.state == PAUSED) e.controller.stop()
        e.state = STOPPED
    }

    private fun close(e: Entry, resumeBelow: Boolean) {
        val wasTop = e === stack.last()
        stack.remove(e)
        pause(e)
        val starter = e.starter
        if (e.requestCode >= 0 && starter != null && stack.any { it.controller.get() === starter }) {
            val r = shadowOf(e.controller.get())
            shadowOf(starter).callOnActivityResult(e.requestCode, r.resultCode, r.resultIntent)
        }
        if (wasTop && resumeBelow) stack.lastOrNull()?.let {
            if (it.state == STOPPED) it.controller.restart()
            if (it.state != RESUMED) it.controller.resume()
            it.state = RESUMED
        }
        stop(e)
        e.controller.destroy()
    }
}
