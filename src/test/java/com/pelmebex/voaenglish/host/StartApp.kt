/*
 * Runs the app from the launcher to a saved picture of its screen. The stub server starts first,
 * so the app's requests reach it, and then LaunchActivity opens through Host. About five seconds
 * pass on both the real and the looper clock, with Host.pump between rounds so that started
 * activities open and finished ones close. Whatever is on top is then drawn and written as a PNG,
 * and @After stops the server.
 */
package com.pelmebex.voaenglish.host

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.pelmebex.voaenglish.launch.ui.activity.LaunchActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start (not a test; README: `mvn test -Dtest=StartApp`): the stub server, then the launcher
 * activity under the host, five seconds of the app's own flow, the screen saved as a PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @After
    fun stop() = StubServer.stop()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        Host.startServer()
        Host.open(LaunchActivity::class.java)
        // Each round sleeps 100 ms of real time for background threads and moves the looper clock
        // 100 ms, so 50 rounds give about five seconds.
        repeat(50) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Host.pump()
        }
        val activity = Host.top() ?: error("no activity shows")
        val view = activity.window.decorView
        // The qualifiers give 360×640 dp at xhdpi, which is 2 px per dp, so the bitmap is about
        // 720×1280 px.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // NATIVE graphics mode is what makes draw produce real pixels.
        view.draw(Canvas(bitmap))
        // The system property buildDir names the folder, with "target" used when it is unset.
        val png = File(System.getProperty("buildDir", "target"), "start.png")
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Showing: ${activity.javaClass.name}\nScreen: ${png.absolutePath}")
    }
}
