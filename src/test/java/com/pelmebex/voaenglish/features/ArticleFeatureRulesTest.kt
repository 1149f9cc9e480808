/*
 * Checks edge cases of the article screen's features: word lookups that find nothing or have no
 * network, the sleep timer running out, reading along with a sentence that has no English, and
 * leaving intensive listening before the end. Most tests open the Packing Light article through
 * ArticleScreen.open, which starts the server itself. The read-along test starts the server
 * directly because it changes the article first. After each test, stop closes everything through
 * AudioTestSupport.finish.
 */
package com.pelmebex.voaenglish.features

import android.Manifest
import com.google.gson.Gson
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.audio.AudioTestSupport
import com.pelmebex.voaenglish.audio.ui.activity.AudioCpActivity
import com.pelmebex.voaenglish.audio.ui.activity.AudioProcessActivity
import com.pelmebex.voaenglish.audio.ui.activity.JingtingActivity
import com.pelmebex.voaenglish.audio.ui.service.AudioPlayService
import com.pelmebex.voaenglish.event.SetStopTimerEvent
import com.pelmebex.voaenglish.host.Host.await
import com.pelmebex.voaenglish.features.ArticleScreen.top
import com.pelmebex.voaenglish.host.Finger
import com.pelmebex.voaenglish.host.Host
import com.wkq.net.model.VoaInfo
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The rules the article features rest on: failed lookups, the sleep timer's end, leaving intensive listening. */
@RunWith(RobolectricTestRunner::class)
class ArticleFeatureRulesTest {
    @After
    fun stop() = AudioTestSupport.finish()

    @Test
    fun unknownWordAndOfflineLookupOpenNoWordScreen() {
        val a = ArticleScreen.open()
        // The second argument is the fraction into the current sentence where playback resumes, as
        // ArticleFeaturesTest checks.
        a.mvpView.translate("zzxqv", 0.5)
        await { ShadowToast.getTextOfLatestToast() == "未查到单词~" }
        // Offline, the lookup only shows a toast: the article stays on top and keeps playing.
        Host.network(null)
        a.mvpView.translate("light", 0.5)
        Host.pump()
        assertEquals("需要连网才可以查词哦～", ShadowToast.getTextOfLatestToast())
        assertTrue(Host.top() === a && a.isAudioPlaying)
    }

    @Test
    fun sleepTimerReachingZeroPausesPlaybackAndHidesTheCountdown() {
        val a = ArticleScreen.open()
        a.findViewById<android.view.View>(R.id.iv_more).performClick()
        val panel = top<AudioProcessActivity>()
        // Posts the timer event directly rather than picking from the panel; the panel must still
        // hide its countdown when the timer ends.
        EventBus.getDefault().post(SetStopTimerEvent(2))
        // The service's remaining time reaching 0 must also stop playback; the test polls every
        // 500 ms.
        await(stepMs = 500) { AudioPlayService.timeAlive == 0L && !a.isAudioPlaying }
        assertEquals(android.view.View.GONE, panel.binding.tvTimer.visibility)
    }

    /** A sentence with an empty English line still shows in read-along with the rest. */
    @Test
    fun readAlongListsASentenceWithNoEnglish() {
        AudioTestSupport.startServer()
        // Empties one English sentence by replacing its text in the article's JSON, then reads it
        // back as a VoaInfo.
        val story = Gson().toJson(AudioTestSupport.articles("stories")[0]).replace("It started to rain in the afternoon.", "")
        val info = Gson().fromJson(story, VoaInfo::class.java)
        AudioTestSupport.cache(info)
        // Read-along records speech, so the microphone permission is granted first.
        shadowOf(ArticleScreen.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val a = AudioTestSupport.open(info)
        await { a.isInitAudioPlay }
        Finger.tap(a.binding.tvPc)
        // The expected row count includes the sentence whose English was emptied.
        await { top<AudioCpActivity>().mvpView.mAdapter!!.itemCount == 5 }
    }

    @Test
    fun leavingIntensiveListeningEarlyRestoresTheModeWithoutTheShareScreen() {
        val a = ArticleScreen.open()
        // With jingtingShow true, the tap goes straight to intensive listening and skips the
        // notice screen.
        com.pelmebex.common.utils.SharedPreferencesHelper.getInstance(a).setValue("jingtingShow", true)
        a.findViewById<android.view.View>(R.id.tv_jt).performClick()
        val jt = top<JingtingActivity>()
        // Entering intensive listening switches the service to 3次.
        assertEquals("3次", a.mBindService!!.mode)
        jt.findViewById<android.view.View>(R.id.iv_back).performClick()
        await { Host.top() === a }
        // Leaving early puts the mode back to 单篇, and no intensive-listening screen is left in the
        // stack.
        assertEquals("单篇", a.mBindService!!.mode)
        assertFalse(Host.activities().any { it is JingtingActivity })
    }
}
