/*
 * Robolectric tests of the me page, MenuFragment inside MainActivity, cover its rows for
 * logged-out users, today's reading minutes and the 15-minute check-in rule. They also cover a
 * WeChat login through LeanCloud that saves the user, later shows VIP state and ends with logout,
 * and a refused login. openMe stores today's minutes and waits for the fragment to resume, restart
 * finishes every activity and opens the page again, and logIn and logOut click their rows and wait
 * for the toast or the login row. The tests choose the WeChat account through the wechat.openid
 * and wechat.nickname system properties, which @After clears together with the login observers and
 * the LeanCloud user, so no login carries into the next test.
 */
package com.pelmebex.voaenglish.main

import android.app.AlertDialog
import android.app.Application
import android.view.View
import cn.leancloud.AVUser
import com.pelmebex.common.utils.DateTimeUtil
import com.pelmebex.common.utils.SharedPreferencesHelper
import com.pelmebex.voaenglish.audio.ui.activity.AudioActivity
import com.pelmebex.voaenglish.audio.ui.activity.TodaySignActivity
import com.pelmebex.voaenglish.databinding.FragmentMenuBinding
import com.pelmebex.voaenglish.host.Host
import com.pelmebex.voaenglish.launch.ui.colormode.ColorModeActivity
import com.pelmebex.voaenglish.main.ui.activity.MainActivity
import com.pelmebex.voaenglish.main.ui.fragment.MenuFragment
import com.pelmebex.voaenglish.setting.SettingActivity
import com.pelmebex.voaenglish.wxapi.WXEntryActivity
import com.pelmebex.voaenglish.wxapi.WechatLoginObservable
import com.wkq.database.utils.DbUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MeTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        Host.startServer()
        SharedPreferencesHelper.getInstance(app).setValue("isFirstInMain", true)
    }

    @After
    fun stop() {
        StubServer.stop()
        WechatLoginObservable.getInstance().deleteObservers()
        System.clearProperty("wechat.openid")
        System.clearProperty("wechat.nickname")
        AVUser.logOut()
    }

    private fun openMe(minutesToday: Long = 0): MenuFragment {
        // Today's reading time goes in as milliseconds under today's date plus
        // AudioActivity.PRE_DAKA; openMe(16) stores 960000.
        SharedPreferencesHelper.getInstance(app)
            .setValue(DateTimeUtil.getCurrentTime() + AudioActivity.PRE_DAKA, TimeUnit.MINUTES.toMillis(minutesToday))
        val main = Host.open(MainActivity::class.java)
        var me: MenuFragment? = null
        // Polls until the fragment tagged MenuFragment exists and is resumed, then returns it.
        Host.await(5000, 20) {
            me = main.supportFragmentManager.findFragmentByTag("MenuFragment") as? MenuFragment
            me?.isResumed == true
        }
        return me!!
    }

    private fun click(me: MenuFragment, view: View): Class<*>? {
        view.performClick()
        // The class of the next started activity, or null when the click started none.
        return shadowOf(app).nextStartedActivity?.component?.className?.let { Class.forName(it) }
    }

    /** Logged out the me page offers log in; today's minutes with 已打卡 at 15; rows lead to their screens. */
    @Test
    fun mePageShowsTodayAndRows() {
        val me = openMe(16)
        val b = me.binding
        // Logged out, the login row shows and the logout and VIP rows do not.
        assertEquals(View.VISIBLE, b.llLogin.visibility)
        assertEquals(View.GONE, b.llUnlogin.visibility)
        assertEquals(View.GONE, b.llVip.visibility)
        // The label may change after the page resumes, so it is polled; 16 minutes reaches the 15
        // needed for 已打卡 (checked in).
        Host.await(5000, 20) { b.unsignTv.text == "已打卡" }
        assertEquals("16", b.todayReadTimeTv.text.toString())
        // Each row click is checked against the screen it starts.
        assertEquals(SettingActivity::class.java, click(me, b.llSetting))
        assertEquals(ColorModeActivity::class.java, click(me, b.llMode))
        assertEquals(TodaySignActivity::class.java, click(me, b.toadaySignBtn))
    }

    /** Below 15 minutes the check-in row only shows the reminder. */
    @Test
    fun checkInNeedsFifteenMinutes() {
        val me = openMe(14)
        // With 14 minutes the check-in row starts nothing and shows an AlertDialog.
        assertNull(click(me, me.binding.toadaySignBtn))
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() is AlertDialog)
    }

    /** A new start of the app, on the me page; the stand-in's update (version 2) was declined with "don't remind". */
    private fun restart(): MenuFragment {
        SharedPreferencesHelper.getInstance(app).setValue("VERSION_NOT_CHENK_UPLOAD", 2)
        // Finishing every activity and pumping closes the old MainActivity, so openMe starts a
        // fresh one; openMe() also resets today's minutes to 0.
        Host.activities().forEach { it.finish() }
        Host.pump()
        return openMe()
    }

    private fun logIn(me: MenuFragment) {
        // Cleared first, so a 登陆成功 (login succeeded) toast from an earlier login cannot end the
        // wait.
        ShadowToast.reset()
        me.binding.llLogin.performClick()
        Host.await(5000, 20) { ShadowToast.getTextOfLatestToast() == "登陆成功" }
    }

    private fun logOut(me: MenuFragment) {
        me.binding.llUnlogin.performClick()
        Host.await(5000, 20) { me.binding.llLogin.visibility == View.VISIBLE }
    }

    /** A member sees VIP会员 with the VIP badge; a non-member the 开通VIP offer. */
    private fun assertVip(member: Boolean, b: FragmentMenuBinding) {
        // Members see no offer text and no ivVip icon but do see the ivBackIconVip badge;
        // non-members see the reverse.
        val offer = if (member) View.GONE else View.VISIBLE
        assertEquals(if (member) "VIP会员" else "开通VIP", b.tvKt.text.toString())
        assertEquals(offer, b.tvDesc.visibility)
        assertEquals(offer, b.ivVip.visibility)
        assertEquals(if (member) View.VISIBLE else View.GONE, b.ivBackIconVip.visibility)
    }

    /** WeChat -> LeanCloud -> user saved and shown -> VIP data -> 登陆成功, the next start shows the VIP state; log out. */
    @Test
    fun weChatLoginShowsUserThenLogsOut() {
        System.setProperty("wechat.openid", "home-test-openid")
        System.setProperty("wechat.nickname", "Lily")
        val me = openMe()
        logIn(me)
        // No WXEntryActivity is left open after the login.
        assertTrue(Host.activities().none { it is WXEntryActivity })
        // The nickname set in the property reaches the local user table.
        assertEquals("Lily", DbUtil.getUserInfo(app).userName)
        // The account keeps the WeChat token for just under 2 days.
        assertEquals(172700, ((AVUser.getCurrentUser().get("authData") as Map<*, *>)["weixin"] as Map<*, *>)["expires_in"])
        // The page shows the name and switches to the logged-in rows.
        assertEquals("Lily", me.binding.tvName.text.toString())
        assertEquals(View.VISIBLE, me.binding.llUser.visibility)
        assertEquals(View.VISIBLE, me.binding.llUnlogin.visibility)
        // No VIP end date is on the server yet, so the restarted page offers VIP.
        val again = restart()
        assertVip(false, again.binding)

        // The app asks for the VIP data by the LeanCloud user's id.
        StubServer.vipEndDates[AVUser.getCurrentUser().objectId] = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30)
        // Logging out and in again makes the app ask the server once more, now with the 30-day end
        // date, so the next start shows a member.
        logOut(again)
        logIn(again)
        val member = restart()
        assertVip(true, member.binding)

        // Logout empties the local user table and the LeanCloud session.
        logOut(member)
        assertNull(DbUtil.getUserInfo(app))
        assertNull(AVUser.getCurrentUser())
    }

    /** A refused WeChat sign-in saves no user and says so. */
    @Test
    fun refusedLoginFails() {
        // This openid setting gives the refused case; the wait ends on 登录失败！ (login failed!).
        System.setProperty("wechat.openid", "")
        val me = openMe()
        me.binding.llLogin.performClick()
        Host.await(5000, 20) { ShadowToast.getTextOfLatestToast() == "登录失败！" }
        assertNull(DbUtil.getUserInfo(app))
        assertEquals(View.VISIBLE, me.binding.llLogin.visibility)
    }
}
