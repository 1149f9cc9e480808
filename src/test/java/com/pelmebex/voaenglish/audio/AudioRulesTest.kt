/*
 * Checks the audio player's rules under Robolectric against the stub server. It covers four
 * things: transcript lines turned into sentences timed in milliseconds, the mobile-data consent
 * and offline branches, the sentence and article play modes of AudioPlayService, and how listening
 * time is counted. Each test starts the server in setUp, and tearDown closes activities, observers
 * and the server. The mode tests reach the service through serviceWith, which plays a cached
 * article with Screen as its callback. They then call sentence, which sets AudioInitUtil's static
 * sentence bounds before seeking, and play, which moves the main looper's clock.
 */
package com.pelmebex.voaenglish.audio

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.view.View
import com.pelmebex.common.utils.SharedPreferencesHelper
import com.pelmebex.voaenglish.audio.AudioTestSupport.app
import com.pelmebex.voaenglish.audio.AudioTestSupport.articles
import com.pelmebex.voaenglish.audio.AudioTestSupport.await
import com.pelmebex.voaenglish.host.Host.network
import com.pelmebex.voaenglish.audio.AudioTestSupport.open
import com.pelmebex.voaenglish.audio.AudioTestSupport.play
import com.pelmebex.voaenglish.audio.frame.presenter.AudioPresenter
import com.pelmebex.voaenglish.audio.ui.activity.AudioActivity
import com.pelmebex.voaenglish.audio.ui.service.AudioInitUtil
import com.pelmebex.voaenglish.audio.ui.service.AudioPlayInfo
import com.pelmebex.voaenglish.audio.ui.service.AudioPlayService
import com.pelmebex.voaenglish.host.Host
import com.pelmebex.voaenglish.databinding.ActivityAudioBinding
import com.pelmebex.voaenglish.util.MangoUtils
import com.wkq.net.model.VoaInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The rules the player rests on: transcript parsing, the network branches, the play modes, listening time. */
@RunWith(RobolectricTestRunner::class)
class AudioRulesTest {

    @Before
    fun setUp() = AudioTestSupport.startServer()

    @After
    fun tearDown() = AudioTestSupport.finish()

    @Test
    fun transcriptLinesBecomeSentencesInMilliseconds() {
        // Two transcript lines joined by CRLF, with times in hours:minutes:seconds and optional
        // fractional seconds.
        val text = "{\"start\":\"00:00:01.5\",\"end\":\"00:01:04\",\"english\":\"Hi there.\",\"chinese\":\"你好。\"}\r\n" +
                "{\"start\":\"01:01:04\",\"end\":\"01:01:06.25\",\"english\":\"Bye.\",\"chinese\":\"再见。\"}"
        // The language preference decides each sentence's show flags: with 中文 the test expects
        // isShowChinese true and isShowEnglish false.
        SharedPreferencesHelper.getInstance(app).setValue("language", "中文")
        val list = AudioPresenter.getListChapter(app, text)
        assertEquals(2, list.size)
        // "00:00:01.5" is 1.5 s, so 1500 ms; "00:01:04" is 64 s, so 64000 ms.
        assertEquals(1500.0, list[0].startTime, 0.0)
        assertEquals(64000.0, list[0].endTime, 0.0)
        // The hour field counts: "01:01:04" is 3600000 + 60000 + 4000 = 3664000 ms.
        assertEquals(3664000.0, list[1].startTime, 0.0)
        assertEquals(3666250.0, list[1].endTime, 0.0)
        assertEquals("你好。", list[0].chinese)
        // Only the first sentence starts marked as playing.
        assertTrue(list[0].isPlay)
        assertFalse(list[1].isPlay)
        assertTrue(list[1].isShowChinese)
        assertFalse(list[1].isShowEnglish)
    }

    @Test
    fun mobileDataDownloadsAfterConsentAndOfflineOnlyShowsAMessage() {
        // On mobile data the article is not downloaded by itself: the download button shows and
        // the progress ring stays hidden.
        network(ConnectivityManager.TYPE_MOBILE)
        val b = open(articles("dailytalk")[1]).binding
        assertEquals(View.VISIBLE, b.downloadTv.visibility)
        assertEquals(View.GONE, b.progressBar.visibility)
        b.downloadTv.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.pump()
        assertTrue(downloading(b, articles("dailytalk")[1]))
        // Consent is kept as the string "true" under Agree4GDownload.
        assertEquals("true", SharedPreferencesHelper.getInstance(app).getValue("Agree4GDownload"))
        // Closes the first article so the next open is the top screen.
        Host.top()!!.finish()

        // No network at all; the article is not cached, so it has nothing to play.
        network(null)
        val offline = open(articles("science")[0])
        assertEquals(View.VISIBLE, offline.binding.downloadTv.visibility)
        offline.binding.rlPlay.performClick()
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast())
        // The offline tap only shows the toast and starts no playback.
        assertFalse(offline.isAudioPlaying)
    }

    /** The ring shows while the download runs; a fast one may have finished already. */
    private fun downloading(b: ActivityAudioBinding, info: VoaInfo) = b.progressBar.visibility == View.VISIBLE ||
            AudioTestSupport.audioFile(info).exists()

    /** Records what the service's progress engine asks of its screen. */
    class Screen : AudioPlayService.AudioCallBack {
        // Counts jingtingFinish calls, so a test can tell whether a repeat mode ended.
        var finished = 0
        var chapter = 1
        // The article the service reports as newly started; it stays null while the same article
        // keeps playing.
        var started: AudioPlayInfo? = null
        override fun onLoading(loading: Boolean) {}
        override fun playPath(playPath: String) {}
        override fun onCompletion(mp: MediaPlayer) {}
        override fun setCurChapter(pos: Int) {
            chapter = pos
        }
        override fun getCurChapter(): Int = chapter
        override fun changeJz(jZPosition: Int) {}
        override fun resetMediaTime(curPosition: Long, durPosition: Long) {}
        override fun changePlayItem(notifyData: AudioPlayInfo?) {}
        override fun updateAudioPlayState(isPlay: Boolean, playPath: String?) {}
        override fun updatePlayPreviousOrNextState(canClickPrevious: Boolean, canClickNext: Boolean) {}
        override fun bufferingUpdate(persent: Int) {}
        override fun setNewInfo(curNotifyData: AudioPlayInfo) {
            started = curNotifyData
        }
        override fun jingtingFinish() {
            finished++
        }
    }

    /** Plays [info] from the cache in the service, as the article screen asks it to. */
    private fun serviceWith(info: VoaInfo, screen: Screen): AudioPlayService {
        // Puts the audio where a finished download leaves it, so the service plays it without the
        // network.
        AudioTestSupport.cache(info)
        val service = Host.service(AudioPlayService::class.java)
        service.setCallBack(screen)
        // The same action and extras the article screen sends: a one-item play list and the path
        // to play.
        val intent = Intent(app, AudioPlayService::class.java).setAction("audioSetDataAction")
        intent.putExtra("audioPlayData", arrayListOf(AudioPlayInfo.create(app, info)))
        intent.putExtra("audioCurPath", info.data.url)
        MangoUtils.startService(app, intent)
        Host.pump()
        // Waits for playback, then gives the background work 600 ms of real time before the looper
        // is pumped again.
        await { service.isMediaPlaying() }
        Thread.sleep(600)
        Host.pump()
        return service
    }

    private fun sentence(service: AudioPlayService, start: Long, end: Long) {
        // The bounds must be set before the seek; the mode checks below rely on them.
        AudioInitUtil.singleSentenceStartTime = start
        AudioInitUtil.singleSentenceEndTime = end
        service.seekTo(start)
        Host.pump()
    }

    @Test
    fun sentenceModesLoopRepeatThenFinishOrLetPlayOn() {
        val screen = Screen()
        val service = serviceWith(articles("dailytalk")[0], screen)
        val player = { service.mMediaPlayer!! }
        // 单句 loops one sentence: 4000 ms after a seek to 3500 it is still playing and back inside
        // 3500..7000.
        service.updateMode("单句")
        sentence(service, 3500, 7000)
        play(4000)
        assertTrue(service.isMediaPlaying())
        assertTrue(player().currentPosition in 3500 until 7000)

        // 2次 plays the 3500 ms sentence twice. After the first 3600 ms it has looped once and
        // plays on. After the second it pauses and reports jingtingFinish once.
        service.updateMode("2次")
        sentence(service, 0, 3500)
        play(3600)
        assertTrue(service.isMediaPlaying())
        assertEquals(0, screen.finished)
        play(3600)
        assertFalse(service.isMediaPlaying())
        assertEquals(1, screen.finished)

        // 无限循环 never finishes: after three passes it still plays inside the sentence, and the
        // finish count stays at 1.
        service.updateMode("无限循环")
        sentence(service, 0, 3500)
        play(3600 * 3)
        assertTrue(service.isMediaPlaying())
        assertTrue(player().currentPosition < 3500)
        assertEquals(1, screen.finished)

        // 评测 ignores the sentence end: 4000 ms from 0 leaves the position at 4000 or more.
        service.updateMode("评测")
        sentence(service, 0, 3500)
        play(4000)
        assertTrue(player().currentPosition >= 4000)
        assertEquals(1, screen.finished)
    }

    @Test
    fun articleModesLoopTheArticleOrGoOnToTheNext() {
        val list = articles("dailytalk")
        // The static article list lets 顺序 find the article after the current one.
        AudioPlayService.voainfos = list
        val screen = Screen()
        val service = serviceWith(list[0], screen)
        // 单篇 replays the same article. From 15000, 2000 ms later the position is under 2000, so it
        // started over, and no new article was started.
        service.updateMode("单篇")
        service.seekTo(15000)
        play(2000)
        assertTrue(service.isMediaPlaying())
        assertTrue(service.mMediaPlayer!!.currentPosition < 2000)
        assertNull(screen.started)

        // 顺序 goes on to the next article in voainfos when this one ends.
        service.updateMode("顺序")
        service.seekTo(15000)
        play(1500)
        assertEquals(list[1].data.title, screen.started!!.title)
    }

    @Test
    fun onlyPlayingTimeCountsAndADismissedBannerStaysHidden() {
        val info = articles("dailytalk")[0]
        AudioTestSupport.cache(info)
        val activity = open(info)
        await { activity.isAudioPlaying }
        val service = activity.mBindService!!
        play(400)
        // Today's and the month's totals are read before a stretch of playing.
        val start = service.myTodayUseTime
        val month = service.myMonthUseTime
        // Real time passes while playing; the 300 ms sleep must show up in today's total, and the
        // month grows by the same amount.
        Thread.sleep(300)
        play(400)
        val played = service.myTodayUseTime - start
        assertTrue(played >= 300)
        assertEquals(played, service.myMonthUseTime - month)

        // Pauses through the play button. The 1200 ms sleep and 2000 ms of looper time that follow
        // must add less than 1000 ms once play resumes.
        activity.binding.rlPlay.performClick()
        Host.pump()
        val paused = service.myTodayUseTime
        Thread.sleep(1200)
        play(2000)
        activity.binding.rlPlay.performClick()
        Host.pump()
        play(400)
        assertTrue(service.myTodayUseTime - paused < 1000)

        // Puts today's total 50 ms below TODAY_MT_LIMIT_MS, so the next 100 ms of playing crosses
        // it and the sign banner appears.
        service.myTodayUseTime = AudioActivity.TODAY_MT_LIMIT_MS - 50
        Thread.sleep(100)
        play(400)
        assertEquals(View.VISIBLE, activity.binding.todaySignLl.visibility)
        // Once closed, the banner stays hidden on the next progress tick, even though the limit is
        // still passed.
        activity.binding.signCheckCloseBtn.performClick()
        play(400)
        assertEquals(View.GONE, activity.binding.todaySignLl.visibility)
    }
}
