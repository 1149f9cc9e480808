/*
 * Drives the article player end to end under Robolectric. Each test starts AudioTestSupport's
 * server before it runs and finishes it afterwards, opens articles fetched by channel, and lets
 * playback run with play(ms) before asserting on the activity's binding, its bound
 * AudioPlayService and that service's media player. Play modes are stored under the "mode"
 * preference as 单句, 顺序 and 单篇. AudioPlayService.voainfos sets the article list that ordered
 * playback moves through.
 */
package com.pelmebex.voaenglish.audio

import android.app.NotificationManager
import android.net.ConnectivityManager
import android.view.View
import com.google.gson.Gson
import android.widget.FrameLayout
import com.arialyy.aria.util.CommonUtil
import com.pelmebex.common.utils.SharedPreferencesHelper
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.audio.AudioTestSupport.await
import com.pelmebex.voaenglish.audio.AudioTestSupport.articles
import com.pelmebex.voaenglish.audio.AudioTestSupport.open
import com.pelmebex.voaenglish.audio.AudioTestSupport.play
import com.pelmebex.voaenglish.audio.ui.activity.AudioActivity
import com.pelmebex.voaenglish.audio.ui.activity.TodaySignActivity
import com.pelmebex.voaenglish.audio.ui.service.AudioInitUtil
import com.pelmebex.voaenglish.audio.ui.service.AudioPlayService
import com.pelmebex.voaenglish.host.Finger
import com.pelmebex.voaenglish.host.Host
import com.pelmebex.voaenglish.main.frame.view.MainView
import com.pelmebex.voaenglish.main.ui.activity.MainActivity
import com.pelmebex.voaenglish.manager.SignInManager
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL

/** The article player: playback, controls, check-in time, notification buttons and video. */
@RunWith(RobolectricTestRunner::class)
class AudioPlayerTest {

    @Before
    fun setUp() = AudioTestSupport.startServer()

    @After
    fun tearDown() = AudioTestSupport.finish()

    /** A position just after a seek: the looper may have run frames since (a scroll of the list takes some). */
    private fun assertNear(expected: Long, actual: Long) = assertTrue("$actual", actual in expected until expected + 500)

    /**
     * Opens the first dailytalk article and waits until its audio plays, the starting point that
     * most tests share.
     */
    private fun playing(): AudioActivity {
        val activity = open(articles("dailytalk")[0])
        await { activity.isAudioPlaying }
        return activity
    }

    @Test
    fun opensTheArticleDownloadsItsAudioOnWifiAndFollowsPlaybackSentenceBySentence() {
        val info = articles("dailytalk")[0]
        val file = AudioTestSupport.audioFile(info)
        // The audio file must not exist before the screen opens, so the byte match below proves
        // the screen downloaded it.
        assertFalse(file.exists())
        val activity = open(info)
        assertEquals(View.GONE, activity.binding.downloadTv.visibility)
        val adapter = activity.mvpView.mAdapter!!
        // There is one row per transcript line plus a title row at position 0, which the next line
        // checks.
        assertEquals(info.data.text.split("\r\n").size + 1, adapter.itemCount)
        assertEquals(info.data.title, adapter.getItem(0)!!.audioTitleImgInfo!!.title)
        await { activity.isAudioPlaying }
        assertArrayEquals(URL(info.data.url).readBytes(), file.readBytes())

        // Row 2's sentence starts at 3500 ms, as the next test shows, so 5.3 s in it is the
        // current one and row 1 is unmarked. Progress 5 with a total of 00:16 shows that the bar
        // counts whole seconds.
        play(5300)
        val b = activity.binding
        assertEquals(2, activity.curPosition)
        assertTrue(adapter.getItem(2)!!.audioEnglishChapterInfo!!.isPlay)
        assertFalse(adapter.getItem(1)!!.audioEnglishChapterInfo!!.isPlay)
        assertEquals("00:05", b.tvPlayTime.text.toString())
        assertEquals("00:16", b.tvTime.text.toString())
        assertEquals(5, b.audioSeekBar.progress)
        assertTrue(b.progressBar.getPercentage() > 0)
        assertEquals(View.VISIBLE, b.ivPlayState.visibility)
    }

    @Test
    fun controlsMoveTheSentencePauseSeekAndChangeTheMode() {
        val activity = playing()
        val service = activity.mBindService!!
        val b = activity.binding
        // Next from row 1 moves to row 2 and seeks to its start at 3500 ms, which is also recorded
        // as singleSentenceStartTime.
        b.ivDown.performClick()
        Host.pump()
        assertEquals(2, activity.curPosition)
        assertEquals(3500L, AudioInitUtil.singleSentenceStartTime)
        assertNear(3500L, service.mMediaPlayer!!.currentPosition)
        play(600)
        // Previous from row 2 returns to row 1, which starts at 0.
        b.ivUp.performClick()
        Host.pump()
        assertEquals(1, activity.curPosition)
        assertNear(0L, service.mMediaPlayer!!.currentPosition)

        b.rvContent.scrollToPosition(3) // the user brings the row into view, wherever the list had scrolled
        play(600)
        val row = b.rvContent.findViewHolderForAdapterPosition(3)!!.itemView
        // Clicking row 3's Chinese text selects that sentence and seeks to its start at 7000 ms.
        row.findViewById<View>(R.id.tv_china).performClick()
        Host.pump()
        assertEquals(3, activity.curPosition)
        assertNear(7000L, service.mMediaPlayer!!.currentPosition)

        b.audioSeekBar.progress = 9
        // The seek is driven through onStopTrackingTouch, as after a drag, and progress 9 lands at
        // 9000 ms.
        activity.onStopTrackingTouch(b.audioSeekBar)
        Host.pump()
        assertNear(9000L, service.mMediaPlayer!!.currentPosition)

        // rlPlay toggles playback: the first click clears both the activity's flag and the
        // service's playing state, and the second click resumes.
        b.rlPlay.performClick()
        Host.pump()
        assertFalse(activity.isAudioPlaying)
        assertFalse(service.isMediaPlaying())
        b.rlPlay.performClick()
        Host.pump()
        assertTrue(service.isMediaPlaying())

        val prefs = SharedPreferencesHelper.getInstance(activity)
        // Three clicks step through 单句, 顺序 and 单篇, and each is written to the mode preference and
        // to the service. The last click leaves the 单篇循环 toast.
        for (mode in listOf("单句", "顺序", "单篇")) {
            play(1100)
            b.rlMode.performClick()
            Host.pump()
            assertEquals(mode, prefs.getValue("mode"))
            assertEquals(mode, service.mode)
        }
        assertEquals("单篇循环", ShadowToast.getTextOfLatestToast())
    }

    /** 单句 on the last sentence, which ends where the audio does: it repeats like any other. */
    @Test
    fun singleSentenceRepeatsTheLastSentence() {
        SharedPreferencesHelper.getInstance(AudioTestSupport.app).setValue("mode", "单句")
        val activity = playing()
        val last = activity.mvpView.mAdapter!!.itemCount - 1
        // The last row must be scrolled into view before its view holder can be found and tapped.
        activity.binding.rvContent.scrollToPosition(last)
        play(600)
        Finger.tap(activity.binding.rvContent.findViewHolderForAdapterPosition(last)!!.itemView.findViewById(R.id.tv_china))
        val sentence = activity.mvpView.mAdapter!!.getItem(last)!!.audioEnglishChapterInfo!!
        // There are twelve checks 500 ms apart. At each one the player must still be playing and
        // inside the sentence, so it neither stopped nor ran on at the end of the audio.
        repeat(12) {
            play(500)
            val at = activity.mBindService!!.getCurProgress()
            // in the sentence, or within one 200 ms tick after the looping audio wrapped to its start
            assertTrue("$at", activity.mBindService!!.isMediaPlaying() && (at.toDouble() in sentence.startTime..sentence.endTime || at < 200))
        }
    }

    @Test
    fun listeningPastFifteenMinutesSignsTheDayAndTheBannerOpensTheCheckIn() {
        val activity = playing()
        val b = activity.binding
        assertEquals(View.GONE, b.todaySignLl.visibility)
        // This puts today's listening time 100 ms short of the limit. The 150 ms sleep and 1 s of
        // play carry it past, so the banner shows and the day is signed.
        activity.mBindService!!.myTodayUseTime = AudioActivity.TODAY_MT_LIMIT_MS - 100
        Thread.sleep(150)
        play(1000)
        assertEquals(View.VISIBLE, b.todaySignLl.visibility)
        assertTrue(SignInManager.getInstance().isSigned())

        b.todaySignLl.performClick()
        // Host.pump() yields the activity that the banner click started, cast here to the check-in
        // screen, whose state must read 已打卡.
        val sign = Host.pump() as TodaySignActivity
        assertEquals("已打卡", sign.findViewById<android.widget.TextView>(R.id.tv_sign_state).text.toString())
    }

    /** After a new start: play on the now-playing bar, no article screen open, adds the time listened (not the time since 1970). */
    @Test
    fun playFromTheNowPlayingBarAddsOnlyTheTimeListened() {
        val info = articles("dailytalk")[0]
        // Caches the article and stores it as MainView's cached data, with isFirstInMain set, so
        // MainActivity shows the tv_play button without the article screen ever being opened.
        AudioTestSupport.cache(info)
        val prefs = SharedPreferencesHelper.getInstance(AudioTestSupport.app)
        prefs.setValue(MainView.DATA_CACHE_KEY, Gson().toJson(info))
        prefs.setValue("isFirstInMain", true)
        val main = Host.open(MainActivity::class.java)
        await { main.findViewById<View>(R.id.tv_play)?.isShown == true }
        Finger.tap(main.findViewById(R.id.tv_play))
        val service = Host.service(AudioPlayService::class.java)
        await { service.isMediaPlaying() }
        val before = service.myTodayUseTime
        // This gives about 2 s of wall time with playback. The gain must be at least 1.5 s, and
        // the under-a-minute bound catches a whole clock reading being added.
        repeat(20) { Thread.sleep(100); play(100) }
        assertTrue("${service.myTodayUseTime}", service.myTodayUseTime - before >= 1500 && service.myTodayUseTime < 60_000)
    }

    @Test
    fun notificationButtonsPlayPauseAndOpenTheArticle() {
        val activity = playing()
        val service = activity.mBindService!!
        val manager = shadowOf(AudioTestSupport.app.getSystemService(NotificationManager::class.java))
        // Inflates the latest notification's expanded RemoteViews into a throwaway parent so that
        // its buttons can be clicked as ordinary views.
        val views = manager.allNotifications.last().bigContentView.apply(AudioTestSupport.app, FrameLayout(AudioTestSupport.app))
        views.findViewById<View>(R.id.notify_play).performClick()
        Host.pump()
        assertFalse(service.isMediaPlaying())
        assertFalse(activity.isAudioPlaying)
        views.findViewById<View>(R.id.notify_play).performClick()
        Host.pump()
        assertTrue(service.isMediaPlaying())
        // notify_next and notify_less act like the screen's next and previous: they move to row 2
        // at 3500 ms, then back to 0.
        views.findViewById<View>(R.id.notify_next).performClick()
        Host.pump()
        assertEquals(2, activity.curPosition)
        assertNear(3500L, service.mMediaPlayer!!.currentPosition)
        views.findViewById<View>(R.id.notify_less).performClick()
        Host.pump()
        assertNear(0L, service.mMediaPlayer!!.currentPosition)

        activity.finish()
        Host.pump()
        // With the screen finished, the notification's content intent reopens the same article
        // with isInitAudioPlay set.
        manager.allNotifications.last().contentIntent.send()
        val reopened = Host.pump() as AudioActivity
        assertEquals(activity.presenter.voaInfo!!.data.title, reopened.presenter.voaInfo!!.data.title)
        assertTrue(reopened.isInitAudioPlay)
    }

    /** 顺序: "previous" goes back one article at a time and, on the channel's first, plays nothing. */
    @Test
    fun previousInOrderModeStepsBackToTheFirstArticleAndStops() {
        val list = articles("dailytalk")
        // Gives the service a copy of the channel's articles as the list that 顺序 walks.
        AudioPlayService.voainfos = ArrayList(list)
        SharedPreferencesHelper.getInstance(AudioTestSupport.app).setValue("mode", "顺序")
        val activity = open(list.last())
        await { activity.isAudioPlaying }
        val manager = shadowOf(AudioTestSupport.app.getSystemService(NotificationManager::class.java))
        // Starting from the last article, each previous steps back one. The final pass, at i = -1,
        // clicks on the first article, and the title must stay at index 0.
        for (i in list.size - 2 downTo -1) {
            val views = manager.allNotifications.last().bigContentView.apply(AudioTestSupport.app, FrameLayout(AudioTestSupport.app))
            views.findViewById<View>(R.id.notify_previous).performClick()
            Host.pump()
            assertEquals(list[maxOf(i, 0)].data.title, activity.presenter.title)
        }
    }

    @Test
    fun aVideoArticlePlaysInTheTextureView() {
        val info = articles("science").first { it.data.videoUrl != null }
        val activity = open(info)
        val b = activity.binding
        assertEquals(View.VISIBLE, b.ksyTextureview.visibility)
        // A video article has no title row, so there is one row per transcript line.
        assertEquals(info.data.text.split("\r\n").size, activity.mvpView.mAdapter!!.itemCount)
        await { b.ksyTextureview.mediaPlayer.isPlaying }
        // The texture view's player is the very one that the service holds, so the service's
        // controls drive the video.
        assertSame(b.ksyTextureview.mediaPlayer, activity.mBindService!!.mMediaPlayer)
        play(2000)
        assertEquals("00:02", b.tvPlayTime.text.toString())
        b.rlPlay.performClick()
        // The pause shows on the player right after the click, with no pump in between.
        assertFalse(b.ksyTextureview.mediaPlayer.isPlaying)
    }

    /** The service loading another article's audio leaves the open video's player playing. */
    @Test
    fun aVideoGoesOnPlayingWhileTheServiceLoadsAnotherArticle() {
        val audio = articles("dailytalk")[0]
        Host.network(ConnectivityManager.TYPE_MOBILE)
        val first = open(audio)
        play(600)
        first.finish()
        Host.pump()
        Host.network(ConnectivityManager.TYPE_WIFI)
        val activity = open(articles("science").first { it.data.videoUrl != null })
        val video = activity.binding.ksyTextureview.mediaPlayer
        await { video.isPlaying }
        // Aria skips a second command within 500 ms. Marking one here stops startDownload's
        // remove-all, which runs on Aria's threads, from cancelling the task created just after it.
        CommonUtil.isFastDoubleClick()
        activity.mBindService!!.startDownload(null)
        // Waits until the service holds a different player, then checks that the video's own
        // player keeps advancing over the next second.
        await { activity.mBindService!!.mMediaPlayer !== video }
        val at = video.currentPosition
        play(1000)
        assertTrue(video.isPlaying && video.currentPosition > at)
    }

    /** 顺序 at the end of a video goes on to the article after it, whatever played before. */
    @Test
    fun inOrderModeAVideoGoesOnToTheArticleAfterIt() {
        val audio = articles("dailytalk")[0]
        val video = articles("science").first { it.data.videoUrl != null }
        val after = articles("stories")[0]
        AudioPlayService.voainfos = arrayListOf(audio, video, after)
        SharedPreferencesHelper.getInstance(AudioTestSupport.app).setValue("mode", "顺序")
        // Plays the audio article, pauses it and leaves it, so that the service last played
        // something other than the video.
        val first = playing()
        play(600)
        Finger.tap(first.binding.rlPlay)
        first.finish()
        Host.pump()
        val activity = open(video)
        val b = activity.binding
        await { b.ksyTextureview.mediaPlayer.isPlaying }
        // Seeking to second 16 and playing 1.5 s must run past the video's end, and 顺序 then loads
        // the entry after the video in voainfos.
        b.audioSeekBar.progress = 16
        activity.onStopTrackingTouch(b.audioSeekBar)
        play(1500)
        assertEquals(after.data.title, activity.presenter.title)
    }

    /** Previous/next step one sentence at a time from the first sentence of a video article to the last. */
    @Test
    fun previousAndNextStepOneSentenceInAVideoArticle() {
        val activity = open(articles("science").first { it.data.videoUrl != null })
        val b = activity.binding
        await { b.ksyTextureview.mediaPlayer.isPlaying }
        val rows = activity.mvpView.mAdapter!!.itemCount
        // On the first sentence, previous has nowhere to go and only shows the 没有更多了 toast.
        Finger.tap(b.ivUp)
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast())
        // Next walks from row 1 to the last row, and each step records that row's start time as
        // singleSentenceStartTime.
        for (i in 1 until rows) {
            play(600)
            Finger.tap(b.ivDown)
            assertEquals(i, activity.curPosition)
            assertEquals(activity.mvpView.mAdapter!!.getItem(i)!!.audioEnglishChapterInfo!!.startTime.toLong(), AudioInitUtil.singleSentenceStartTime)
        }
        play(600)
        // From the last row, previous goes back exactly one.
        Finger.tap(b.ivUp)
        assertEquals(rows - 2, activity.curPosition)
    }
}
