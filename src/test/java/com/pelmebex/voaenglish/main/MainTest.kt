/*
 * Robolectric tests of MainActivity cover five behaviours: an update found on the stub server is
 * downloaded and then offered for install; version rules choose between fetching, offering and
 * staying quiet; a storage denial leads to the app settings; two back presses exit; and the praise
 * event shows its dialog. Before each test, Host.startServer runs and its returned base address
 * plus files/app.apk becomes the APK link, and isFirstInMain is stored as true; after each test
 * the server is stopped. Screens are driven through Host.open, Host.await, Host.pump and Host.top,
 * and shared preferences are read to see what the app stored.
 */
package com.pelmebex.voaenglish.main

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.widget.CheckBox
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.pelmebex.common.utils.AppUtil
import com.pelmebex.common.utils.SharedPreferencesHelper
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.dialog.PraiseDialog
import com.pelmebex.voaenglish.event.ShowPraiseDialogEvent
import com.pelmebex.voaenglish.host.Host
import com.pelmebex.voaenglish.main.ui.activity.DownloadDialogActivity
import com.pelmebex.voaenglish.main.ui.activity.MainActivity
import com.wkq.net.BaseInfo
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use asks SharedPreferencesHelper.getInstance(app) again.
     */
    private val prefs get() = SharedPreferencesHelper.getInstance(app)
    private val storage = arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
    /**
     * Set before each test; it is both the download URL and the suffix of the download_file_path_
     * key under which the app stores the downloaded file's path.
     */
    private lateinit var apk: String

    @Before
    fun startServer() {
        apk = Host.startServer() + "files/app.apk"
        prefs.setValue("isFirstInMain", true)
    }

    @After
    fun stopServer() = StubServer.stop()

    /** A newer version on the server is fetched in the background; the next start offers to install it. */
    @Test
    fun newerVersionDownloadsThenTheNextStartOffersInstall() {
        Host.open(MainActivity::class.java)
        // A non-empty path under download_file_path_<apk> marks the background download as
        // finished.
        Host.await(5000) { prefs.getValue("download_file_path_$apk").isNotEmpty() }
        // A second open, with the file now stored, is what brings up DownloadDialogActivity, which
        // is waited for on the next line.
        Host.open(MainActivity::class.java)
        Host.await(5000) { Host.top() is DownloadDialogActivity }
        val dialog = Host.top()!!
        assertEquals("已下载完毕，是否安装", dialog.findViewById<TextView>(R.id.tv_title).text)
        // The right button accepts; after pumping, the last entry in Host.outside carries the APK
        // MIME type and the dialog has closed back to MainActivity.
        dialog.findViewById<TextView>(R.id.btn_right).performClick()
        Host.pump()
        assertEquals("application/vnd.android.package-archive", Host.outside.last().type)
        assertTrue(Host.top() is MainActivity)
    }

    /** Only a newer version is fetched; a fetched one is offered unless that version was declined with "don't remind". */
    @Test
    fun updateRules() {
        // The server from @Before is stopped, so updateVersion is driven by hand below.
        StubServer.stop()
        val view = Host.open(MainActivity::class.java).mvpView
        // One above the installed version code; if the app is at 7, newer is 8, and check(newer -
        // 1) passes 7, an equal version.
        val newer = AppUtil.getVersionCode(app) + 1
        fun check(version: Int) = view.updateVersion(BaseInfo("""{"version":$version,"downloadUrl":"$apk"}"""))

        // An equal version starts no download service.
        check(newer - 1)
        assertNull(shadowOf(app).nextStartedService)
        // A newer version starts the download service with the APK link in the downUrl extra;
        // nextStartedService also takes it off the queue.
        check(newer)
        assertEquals(apk, shadowOf(app).nextStartedService.getStringExtra("downUrl"))

        // Writing a file and storing its path under the download key makes the same version look
        // already downloaded.
        val file = File(app.filesDir, "app.apk").apply { writeText("apk") }
        prefs.setValue("download_file_path_$apk", file.path)
        // Now no service starts; the install offer opens instead, reached by pumping.
        check(newer)
        assertNull(shadowOf(app).peekNextStartedService())
        val dialog = Host.pump() as DownloadDialogActivity
        // Ticking the check box and pressing the left button stores the declined version under
        // VERSION_NOT_CHENK_UPLOAD.
        dialog.findViewById<CheckBox>(R.id.check).isChecked = true
        dialog.findViewById<TextView>(R.id.btn_left).performClick()
        assertEquals(newer, prefs.getIntValue("VERSION_NOT_CHENK_UPLOAD"))
        assertTrue(Host.pump() is MainActivity)
        // The declined version is offered no more: no activity starts, checked with peek, which
        // leaves the queue as it is.
        check(newer)
        assertNull(shadowOf(app).peekNextStartedActivity())
    }

    /** A denial for good on the main screen offers the app's permission settings. */
    @Test
    fun permissionDeniedForGoodOffersTheSettings() {
        val main = Host.open(MainActivity::class.java)
        // Both storage permissions come back denied for the launch request code, which leaves
        // MainActivity holding an AlertDialog in its dialog field; its positive button opens the
        // app details settings.
        main.onRequestPermissionsResult(MainActivity.REQUEST_CODE_LAUNCH, storage, intArrayOf(PERMISSION_DENIED, PERMISSION_DENIED))
        (main.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    /** A second back within 2 s exits; a later one only warns again. */
    @Test
    fun backTwiceWithinTwoSecondsExits() {
        val main = Host.open(MainActivity::class.java)
        // The first back press only shows the toast 再次点击 退出应用 (tap again to exit).
        main.onBackPressed()
        assertEquals("再次点击 退出应用", ShadowToast.getTextOfLatestToast())
        // Sleeping real time past the two-second window makes the next press count as a first one
        // again, so only the press right after it finishes the activity.
        Thread.sleep(2100)
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    /** The praise event shows the dialog and stores that it was shown. */
    @Test
    fun praiseEventShowsTheDialogAndRemembersIt() {
        Host.open(MainActivity::class.java)
        // The flag is false before the event, so the later true comes from the dialog being shown.
        assertFalse(prefs.getBoolValue("isShowPraise"))
        EventBus.getDefault().post(ShowPraiseDialogEvent())
        // Pumping lets the posted event reach MainActivity and the dialog show.
        Host.pump()
        assertTrue((ShadowDialog.getLatestDialog() as PraiseDialog).isShowing)
        assertTrue(prefs.getBoolValue("isShowPraise"))
    }
}
