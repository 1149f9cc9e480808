/*
 * Robolectric tests of the settings screen and the colour-mode screen check three things: rows
 * open their screens, choosing dark is stored and restarts the app through LaunchActivity, and
 * following the system picks up its night mode. MvpBaseActivity.isLight is static and shared by
 * every test, so @After sets it back to light and stops the server that one test starts. A restart
 * is detected as a LaunchActivity start in the queue after two seconds of main-looper time.
 */
package com.pelmebex.voaenglish.setting

import android.app.Application
import android.os.Looper
import android.view.View
import com.pelmebex.common.ui.activity.MvpBaseActivity
import com.pelmebex.common.utils.SharedPreferencesHelper
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.host.Host
import com.pelmebex.voaenglish.launch.ui.activity.LaunchActivity
import com.pelmebex.voaenglish.launch.ui.activity.WebViewActivity
import com.pelmebex.voaenglish.launch.ui.colormode.ColorModeActivity
import com.pelmebex.voaenglish.main.ui.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val prefs get() = SharedPreferencesHelper.getInstance(app)

    @After
    fun lightAgain() {
        MvpBaseActivity.isLight = true
        StubServer.stop()
    }

    /**
     * The class name of the next started activity, taking it off the queue, or null.
     */
    private fun started() = shadowOf(app).nextStartedActivity?.component?.className

    private fun restarted(): Boolean {
        // Idles the main looper for two seconds of its clock so a posted restart can run before
        // the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return started() == LaunchActivity::class.java.name
    }

    /** Colour mode, user agreement and privacy rows open their screens; back closes. */
    @Test
    fun settingRowsOpenTheirScreens() {
        val setting = Host.open(SettingActivity::class.java)
        setting.findViewById<View>(R.id.dark_mode_ll).performClick()
        assertEquals(ColorModeActivity::class.java.name, started())
        setting.findViewById<View>(R.id.contrast_user_ll).performClick()
        // The user agreement row passes the title 用户协议 (user agreement) in its intent.
        assertEquals("用户协议", shadowOf(app).nextStartedActivity.getStringExtra("title"))
        setting.findViewById<View>(R.id.contrast_pri_ll).performClick()
        assertEquals(WebViewActivity::class.java.name, started())
        setting.findViewById<View>(R.id.ic_back).performClick()
        assertTrue(setting.isFinishing)
    }

    /** Choosing dark stores it and restarts the app in it; choosing the current mode restarts nothing. */
    @Test
    fun darkModeIsStoredAndRestarts() {
        val mode = Host.open(ColorModeActivity::class.java)
        // With isLight true, choosing light is choosing the current mode.
        mode.findViewById<View>(R.id.light_ll).performClick()
        assertFalse(restarted())
        mode.findViewById<View>(R.id.dark_ll).performClick()
        // Dark is applied in the static flag, stored as isLight false and marked with ivDark.
        assertFalse(MvpBaseActivity.isLight)
        assertFalse(prefs.getBoolean("isLight", true))
        assertEquals(View.VISIBLE, mode.binding.ivDark.visibility)
        assertTrue(restarted())
    }

    /** Following the system takes the system's night mode, and the main screen restarts when they differ. */
    @Test
    fun followSystemTakesSystemMode() {
        // Puts the device configuration into night mode before the screen opens.
        RuntimeEnvironment.setQualifiers("+night")
        val mode = Host.open(ColorModeActivity::class.java)
        mode.findViewById<View>(R.id.system_ll).performClick()
        assertTrue(prefs.getBoolean("openFollowSys", false))
        assertFalse(MvpBaseActivity.isLight)
        assertTrue(restarted())

        // Forcing light again while the system stays night makes the opened MainActivity see a
        // difference and restart.
        MvpBaseActivity.isLight = true
        Host.open(MainActivity::class.java)
        assertTrue(restarted())
    }

    /** Following the system, which turned to night: the app restarts once into the night mode, then stays. */
    @Test
    fun followSystemSwitchesOnceThenStays() {
        Host.startServer()
        prefs.setValue("isFirst", true)
        prefs.setValue("isFirstInMain", true)
        prefs.setValue("openFollowSys", true)
        // The stored settings say to follow the system and the system is night, while the static
        // flag is still light.
        RuntimeEnvironment.setQualifiers("+night")
        Host.open(MainActivity::class.java)
        // Runs 150 steps of 100 ms, 15 seconds of looper time, pumping the activities each step so
        // the restart and the screens after it can run.
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Host.pump()
        }
        assertFalse(MvpBaseActivity.isLight)
        // Exactly one 正在切换颜色模式并重启 (switching colour mode and restarting) toast shows the switch
        // happened once; MainActivity is back afterwards.
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("正在切换颜色模式并重启", ShadowToast.getTextOfLatestToast())
        assertTrue(Host.activities().any { it is MainActivity })
    }
}
