/*
 * Checks the start-up screens: the consent screen, the splash countdown, the storage-permission
 * prompt, the page viewer and the audit-status fetch. Some tests go through Host, which opens the
 * activities the app starts and closes finished ones. Others build an activity alone with
 * Robolectric and read the started intents from the application's shadow. The stub server starts
 * before each test and stops after it. The pref "isFirst" set to true stands for consent already
 * given, as the agree test shows.
 */
package com.pelmebex.voaenglish.launch

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.os.Looper
import android.preference.PreferenceManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import com.pelmebex.common.utils.SharedPreferencesHelper
import com.pelmebex.voaenglish.host.Host
import com.pelmebex.voaenglish.launch.ui.activity.FirstLaunchActivity
import com.pelmebex.voaenglish.launch.ui.activity.LaunchActivity
import com.pelmebex.voaenglish.launch.ui.activity.WebViewActivity
import com.pelmebex.voaenglish.main.ui.activity.MainActivity
import com.pelmebex.voaenglish.manager.StatusManager
import com.wkq.net.ApiBuild
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The getter fetches the helper on each use rather than keeping one.
     */
    private val prefs get() = SharedPreferencesHelper.getInstance(app)
    private val storage = arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)

    @Before
    fun startServer() {
        Host.startServer()
    }

    @After
    fun stopServer() = StubServer.stop()

    /**
     * Unlike Host.await, this only runs the main-looper tasks already due, with no clock step and
     * no Host.pump. It gives up after 5 s of real time.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("no answer", done())
    }

    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Takes the next started intent off the shadow's queue, so each call sees a different one. It
     * gives null when none is left.
     */
    private fun nextStarted() = shadowOf(app).nextStartedActivity?.component?.className

    /** After the consent, the splash counts down while shown (a stop cancels), then opens the main screen. */
    @Test
    fun splashCountsDownWhileShownThenOpensMain() {
        prefs.setValue("isFirst", true)
        val controller = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        // The activity is stopped at once, so the countdown has had no shown time yet.
        controller.pause().stop()
        // Five seconds of clock while stopped start nothing, so the count only runs while the
        // screen is shown.
        idleFor(5)
        assertNull(nextStarted())
        controller.restart().resume()
        // Once it is shown again, 2 s are not enough and one more second opens Main. The count
        // therefore needs more than 2 s and at most 3 s of shown time.
        idleFor(2)
        assertNull(nextStarted())
        idleFor(1)
        assertEquals(MainActivity::class.java.name, nextStarted())
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun firstRunOpensTheConsentScreenAndATapSkipsTheCountDown() {
        // With no consent stored, LaunchActivity finishes itself and the consent screen ends up on
        // top.
        assertTrue(Host.open(LaunchActivity::class.java).isFinishing)
        assertTrue(Host.top() is FirstLaunchActivity)

        // With isFirstInMain true, Main does not put Subscribe over itself (compare HomeTest's
        // first test).
        prefs.setValue("isFirst", true)
        prefs.setValue("isFirstInMain", true)
        val launch = Host.open(LaunchActivity::class.java)
        launch.binding.image.performClick()
        // Host.pump does not move the clock past now, so Main on top shows that the tap skipped
        // the countdown.
        assertTrue(Host.pump() is MainActivity)
    }

    /** A denial for good shows the settings prompt once; within 48 h the splash goes on without it. */
    @Test
    fun permissionDeniedForGoodPromptsOnceThenGoesOn() {
        prefs.setValue("isFirst", true)
        shadowOf(app).denyPermissions(*storage)
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        assertEquals(storage.toList(), shadowOf(launch).lastRequestedPermission.requestedPermissions.toList())
        // The test calls the result handler directly, with both permissions denied.
        launch.onRequestPermissionsResult(launch.REQUEST_CODE_LAUNCH, storage, intArrayOf(PERMISSION_DENIED, PERMISSION_DENIED))
        val dialog = launch.dialog as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("去设置", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        // The negative button skips the settings prompt, and the app goes straight on to Main.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted())

        // This is a second run within the same test, so it falls inside the 48 h window. No dialog
        // is shown this time, yet Main still opens.
        val again = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        again.onRequestPermissionsResult(again.REQUEST_CODE_LAUNCH, storage, intArrayOf(PERMISSION_DENIED, PERMISSION_DENIED))
        assertNull(again.dialog)
        assertEquals(MainActivity::class.java.name, nextStarted())
    }

    /** A link opens its page; agreeing stores the consent and goes on to the splash. */
    @Test
    fun consentLinksOpenTheirPagesAndAgreeingGoesOn() {
        val first = Host.open(FirstLaunchActivity::class.java)
        val text = first.binding.tvDesc.text as Spanned
        // getSpans picks the spans overlapping characters 31 to 41 of the description. single()
        // fails unless exactly one link is there.
        text.getSpans(31, 41, ClickableSpan::class.java).single().onClick(first.binding.tvDesc)
        val page = Host.pump() as WebViewActivity
        assertEquals("用户隐私保护政策", page.pageTitle)
        assertTrue(page.path!!.endsWith("6min_privacy.html"))
        // Finishing the page and pumping closes it, and the consent screen resumes.
        page.finish()
        Host.pump()

        first.binding.btnOk.performClick()
        // Agreeing stores "isFirst" as true, which the other tests set to skip consent.
        assertTrue(prefs.getBoolValue("isFirst"))
        assertTrue(Host.pump() is LaunchActivity)
    }

    /** At a later start: the app fetches the audit status once the consent is given. */
    @Test
    fun laterStartsFetchTheAuditStatus() {
        // Starting from S_OFF, only a completed fetch can turn the status to S_ON.
        StatusManager.instance.auditStatus = StatusManager.instance.S_OFF
        prefs.setValue("isFirst", true)
        // Calling onCreate again replays the application's start-up with the consent already
        // stored.
        app.onCreate()
        await { StatusManager.instance.auditStatus == StatusManager.instance.S_ON }
    }

    /** The first decline shows the tip; a later one moves the task back. */
    @Test
    fun declineTwiceMovesTheTaskBack() {
        val first = Host.open(FirstLaunchActivity::class.java)
        first.binding.btnCancel.performClick()
        // The first decline only shows the tip; the task stays in front.
        assertTrue(first.cancelDialog!!.isShowing)
        assertFalse(shadowOf(first).isTaskMovedToBack)
        first.binding.btnCancel.performClick()
        assertTrue(shadowOf(first).isTaskMovedToBack)
        // Declining never stores the consent.
        assertFalse(prefs.getBoolValue("isFirst"))
    }

    /** The page screen shows its title, loads its address, and the back arrow closes it. */
    @Test
    fun webPageShowsTitleLoadsAndGoesBack() {
        // The base URL is the one Host.startServer wrote, so the stub server serves this file.
        val url = PreferenceManager.getDefaultSharedPreferences(app).getString(ApiBuild.KEY_BASE_URL, null) + "files/lecture/a3.txt"
        val page = Host.open(WebViewActivity::class.java, Intent().putExtra("url", url).putExtra("title", "用户协议"))
        val binding = page.binding
        assertEquals("用户协议", binding.topbar.title)
        // The activity adds the WebView as webRoot's first child, and its shadow records the
        // loaded address.
        assertEquals(url, shadowOf(binding.webRoot.getChildAt(0) as WebView).lastLoadedUrl)
        page.findViewById<android.view.View>(com.wkq.net.R.id.qmui_topbar_item_left_back).performClick()
        assertTrue(page.isFinishing)
    }
}
