/*
 * Drives the article screen's features end to end on the stub server's Packing Light article: the
 * more panel, word lookup, favourite, share, lecture notes, PDF export, intensive listening and
 * read-along with scoring. Each test opens the article through ArticleScreen.open, or
 * AudioTestSupport.open for the video article. Taps then go through click or pick, which pump the
 * main looper so the resulting screen is already shown. Results are read from the activities'
 * bindings, the bound AudioPlayService and the app's preferences.
 */
package com.pelmebex.voaenglish.features

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.pelmebex.common.utils.SharedPreferencesHelper
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.audio.AudioTestSupport
import com.pelmebex.voaenglish.audio.frame.model.AudioInfo
import com.pelmebex.voaenglish.audio.ui.activity.AudioActivity
import com.pelmebex.voaenglish.audio.ui.activity.AudioCpActivity
import com.pelmebex.voaenglish.audio.ui.activity.AudioProcessActivity
import com.pelmebex.voaenglish.audio.ui.activity.JingtingActivity
import com.pelmebex.voaenglish.audio.ui.activity.JingtingNoticeActivity
import com.pelmebex.voaenglish.audio.ui.activity.JingtingSettingActivity
import com.pelmebex.voaenglish.audio.ui.activity.JingtingShareActivity
import com.pelmebex.voaenglish.audio.ui.activity.LectureActivity
import com.pelmebex.voaenglish.audio.ui.activity.TranslateActivity
import com.pelmebex.voaenglish.audio.ui.service.AudioPlayService
import com.pelmebex.voaenglish.dialog.PdfOutDialog
import com.pelmebex.voaenglish.event.SetStopTimerEvent
import com.pelmebex.voaenglish.host.Finger
import com.pelmebex.voaenglish.host.Host.await
import com.pelmebex.voaenglish.features.ArticleScreen.top
import com.pelmebex.voaenglish.host.Host
import com.pelmebex.voaenglish.manager.FavoriteManager
import com.wkq.net.model.VoaInfo
import com.yhd.mediaplayer.MediaPlayerHelper
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** The article screen's features and read-along, on an article of the stub server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ArticleFeaturesTest {
    private val prefs get() = SharedPreferencesHelper.getInstance(ArticleScreen.app)

    /**
     * Posts a zero sleep-timer event before the shared cleanup, for tests that set the timer.
     */
    @After
    fun stop() {
        EventBus.getDefault().post(SetStopTimerEvent(0))
        AudioTestSupport.finish()
    }

    private fun click(a: android.app.Activity, id: Int) {
        a.findViewById<View>(id).performClick()
        Host.pump()
    }

    private fun pick(group: RadioGroup, index: Int) {
        (group.getChildAt(index) as RadioButton).performClick()
        Host.pump()
    }

    /**
     * Keeps only rows that carry a sentence, so a header row does not count.
     */
    private fun chapters(a: AudioActivity) = a.mvpView.mAdapter!!.items.mapNotNull { it.audioEnglishChapterInfo }

    @Test
    fun morePanelChangesSpeedLanguageTextSizeAndSetsTheSleepTimer() {
        val a = ArticleScreen.open()
        click(a, R.id.iv_more)
        val panel = top<AudioProcessActivity>()
        // The fourth speed button sets 1.5. One second of looper time then moves the player about
        // 1500 ms, within 100 ms.
        pick(panel.binding.rgSpeed, 3)
        assertEquals(1.5f, prefs.getFloat("speed"), 0f)
        val player = a.mBindService!!.mMediaPlayer!!
        val p0 = player.currentPosition
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(1500.0, (player.currentPosition - p0).toDouble(), 100.0)
        // The third language button shows English only: no row shows Chinese and every row shows
        // English.
        pick(panel.binding.rgLanguage, 2)
        assertTrue(chapters(a).none { it.isShowChinese } && chapters(a).all { it.isShowEnglish })
        // The fourth size button stores 特大 both in AudioInfo's static field and in preferences.
        pick(panel.binding.rgTextSize, 3)
        assertEquals("特大", AudioInfo.textSizeMode)
        assertEquals("特大", prefs.getValue("textsize"))
        // Picking a timer starts the service's countdown and shows the panel's countdown text.
        pick(panel.binding.rgTimer, 1)
        await { AudioPlayService.timeAlive in 590..600 }
        assertEquals(View.VISIBLE, panel.binding.tvTimer.visibility)
    }

    @Test
    fun wordLookupShowsTheWordAndBackResumesInTheSentence() {
        val a = ArticleScreen.open()
        // The lookup opens the word screen with the word in lower case and pauses playback.
        a.mvpView.translate("Light", 0.5)
        val t = top<TranslateActivity>()
        assertEquals("light", t.binding.tvWord.text.toString())
        assertTrue(t.binding.tvPhonetic.text.contains("laɪt"))
        assertTrue(t.binding.tvMeans.text.contains("adj. 轻的；明亮的"))
        assertFalse(a.isAudioPlaying)
        val chapter = a.mvpView.mAdapter!!.getItem(a.curPosition)!!.audioEnglishChapterInfo!!
        click(t, R.id.tv_translate_close)
        await { Host.top() === a && a.isAudioPlaying }
        // Closing resumes inside the sentence at the fraction given: a sentence from 10000 to
        // 14000 with 0.5 resumes at 12000, within 300 ms.
        val expected = chapter.startTime + (chapter.endTime - chapter.startTime) * 0.5
        assertEquals(expected, a.mBindService!!.mMediaPlayer!!.currentPosition.toDouble(), 300.0)
    }

    @Test
    fun favouriteButtonAddsAndRemovesTheArticle() {
        val a = ArticleScreen.open()
        val info = a.presenter.voaInfo as VoaInfo
        click(a, R.id.favorite_btn)
        // The first tap favourites the article and selects the button; the second tap undoes both.
        assertTrue(FavoriteManager.getInstance().isFavorited(info) && a.binding.favoriteBtn.isSelected)
        click(a, R.id.favorite_btn)
        assertFalse(FavoriteManager.getInstance().isFavorited(info) || a.binding.favoriteBtn.isSelected)
    }

    @Test
    fun shareMakesALongImageAndOffersIt() {
        val a = ArticleScreen.open()
        click(a, R.id.share_btn)
        // Host.outside collects intents sent out of the app; the share chooser wraps a send intent
        // for an image.
        await { Host.outside.any { it.action == Intent.ACTION_CHOOSER } }
        val send = Host.outside.first { it.action == Intent.ACTION_CHOOSER }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/*", send.type)
    }

    @Test
    fun lectureNotesAreDownloadedAndShown() {
        val a = ArticleScreen.open()
        Finger.tap(a.binding.tvCp)
        val lecture = top<LectureActivity>()
        // The lecture screen shows the downloaded notes; the test polls every 100 ms.
        await(stepMs = 100) { lecture.binding.tvLectureContent.text.startsWith("Packing Light - notes") }
    }

    @Test
    fun lectureNotesOfflineSayTheDownloadFailed() {
        val a = ArticleScreen.open()
        Host.network(null)
        Finger.tap(a.binding.tvCp)
        // Offline, the lecture screen shows a failure message instead of notes.
        assertEquals("讲义下载失败，请检查网络", top<LectureActivity>().binding.tvLectureStatus.text.toString())
    }

    @Test
    fun exportPdfFromThePanelShowsTheRenderedFile() {
        val a = ArticleScreen.open()
        click(a, R.id.iv_more)
        // Export starts from the more panel, but the dialog shows over the article screen once the
        // panel is gone.
        click(top<AudioProcessActivity>(), R.id.tv_pdf)
        await { ShadowDialog.getLatestDialog() is PdfOutDialog }
        val dialog = ShadowDialog.getLatestDialog() as PdfOutDialog
        assertTrue(dialog.isShowing && Host.top() === a)
        // The rendered file begins with the PDF header.
        assertEquals("%PDF", File(dialog.path).readText().take(4))
    }

    @Test
    fun intensiveListeningGoesSentenceBySentenceToTheShareScreen() {
        val a = ArticleScreen.open()
        // The first tap shows the notice screen; its OK returns to the article rather than opening
        // intensive listening.
        Finger.tap(a.binding.tvJt)
        click(top<JingtingNoticeActivity>(), R.id.tv_jt_notice_ok)
        assertTrue(Host.top() === a)
        Finger.tap(a.binding.tvJt)
        val jt = top<JingtingActivity>()
        val count = chapters(a).size
        assertEquals("1/$count", jt.binding.tvJtIndex.text.toString())
        assertEquals(chapters(a)[0].english, jt.binding.tvJtEnglish.text.toString())
        click(jt, R.id.tv_jt_setting)
        val setting = top<JingtingSettingActivity>()
        // The second speed option sets 0.75 and the second repeat option sets the service to 2次;
        // confirm returns to intensive listening.
        pick(setting.binding.rgJtSpeed, 1)
        pick(setting.binding.rgJtCircle, 1)
        click(setting, R.id.tv_jt_confirm)
        assertTrue(Host.top() === jt)
        assertEquals("2次", a.mBindService!!.mode)
        assertEquals(0.75f, prefs.getFloat("speed"), 0f)
        // Next steps one sentence at a time up to count/count; one more next opens the share
        // screen.
        repeat(count - 1) { click(jt, R.id.tv_jt_next) }
        assertEquals("$count/$count", jt.binding.tvJtIndex.text.toString())
        assertEquals(chapters(a)[count - 1].english, jt.binding.tvJtEnglish.text.toString())
        click(jt, R.id.tv_jt_next)
        top<JingtingShareActivity>()
    }

    /** Each sentence left to finish its repeats, then 下一句: every sentence comes in turn. */
    @Test
    fun intensiveListeningLetEachSentenceFinishPlaysEverySentenceInTurn() {
        val a = ArticleScreen.open()
        prefs.setValue("jingtingShow", true)
        Finger.tap(a.binding.tvJt)
        val jt = top<JingtingActivity>()
        val count = chapters(a).size
        for (i in 1..count) {
            // Fifteen seconds of looper time let the sentence finish its repeats. Playback has
            // stopped and the index has not moved on by itself.
            AudioTestSupport.play(15_000)
            assertFalse("$i", a.mBindService!!.isMediaPlaying())
            assertEquals("$i/$count", jt.binding.tvJtIndex.text.toString())
            assertEquals(chapters(a)[i - 1].english, jt.binding.tvJtEnglish.text.toString())
            Finger.tap(jt.binding.tvJtNext)
        }
        top<JingtingShareActivity>()
    }

    /**
     * A video article has no header row: 精听 plays from its first sentence on opening (the article
     * screen stopping below it leaves the video playing) and counts them all; the last sentence, which
     * ends where the video does, plays its 3 times and then finishes.
     */
    @Test
    fun intensiveListeningOnAVideoArticlePlaysTheFirstSentenceAndRepeatsTheLast() {
        // Starts the server itself, since this article is found by its video URL rather than
        // through ArticleScreen.open.
        AudioTestSupport.startServer()
        val a = AudioTestSupport.open(AudioTestSupport.articles("science").first { it.data.videoUrl != null })
        val player = a.binding.ksyTextureview.mediaPlayer
        await { player.isPlaying }
        prefs.setValue("jingtingShow", true)
        Finger.tap(a.binding.tvJt)
        val jt = top<JingtingActivity>()
        val last = chapters(a).last()
        assertEquals("1/${chapters(a).size}", jt.binding.tvJtIndex.text.toString())
        assertEquals(chapters(a)[0].english, jt.binding.tvJtEnglish.text.toString())
        AudioTestSupport.play(1000)
        // One second in, the video is still playing within the first sentence.
        assertTrue("${player.currentPosition}", player.isPlaying && player.currentPosition < chapters(a)[0].endTime)
        repeat(chapters(a).size - 1) { Finger.tap(jt.binding.tvJtNext) }
        // After 1.5 sentence lengths the video is still playing at or after the last sentence's
        // start, so it is repeating.
        AudioTestSupport.play(((last.endTime - last.startTime) * 1.5).toLong())
        assertTrue("${player.currentPosition}", player.isPlaying && player.currentPosition >= last.startTime)
        // Two more lengths bring the total to 3.5, enough for three plays; then the video has
        // stopped and the finish flag is set.
        AudioTestSupport.play(((last.endTime - last.startTime) * 2).toLong())
        assertTrue(!player.isPlaying && a.mvpView.jingTingFinish)
    }

    @Test
    fun readAlongPlaysASentenceRecordsScoresAndKeepsTheScore() {
        // Recording needs the microphone permission before read-along opens.
        shadowOf(ArticleScreen.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val a = ArticleScreen.open()
        Finger.tap(a.binding.tvPc)
        var cp = top<AudioCpActivity>()
        val adapter = cp.mvpView.mAdapter!!
        // Waits until read-along's player is ready and it has one row per sentence.
        await { cp.isInitAudioPlay && adapter.itemCount == chapters(a).size }
        // Rows exist only once the RecyclerView has laid them out, so it waits for the holder
        // first.
        fun row(i: Int): View {
            await { cp.binding.rvCpContent.findViewHolderForAdapterPosition(i) != null }
            return cp.binding.rvCpContent.findViewHolderForAdapterPosition(i)!!.itemView
        }
        val item = adapter.getItem(1)!!
        val player = a.mBindService!!.mMediaPlayer!!
        await(stepMs = 100) { !player.isPlaying }
        // Tapping the row and tapping its play button both play only that sentence: playing inside
        // its bounds, then stopped within 400 ms of its end.
        for (tap in listOf({ row(1) }, { row(1).findViewById<View>(R.id.rl_video_play) })) {
            Finger.tap(tap())
            assertTrue(player.isPlaying && player.currentPosition >= item.startTime && player.currentPosition < item.endTime)
            await(stepMs = 100) { !player.isPlaying }
            assertEquals(item.endTime, player.currentPosition.toDouble(), 400.0)
        }
        // Two taps 2500 ms apart start and stop a recording; the score is awaited until it is 0 or
        // more.
        row(1).findViewById<View>(R.id.tv_cp_record).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        row(1).findViewById<View>(R.id.tv_cp_record).performClick()
        await { item.recordFs >= 0 }
        // The scored sentence's English is rewritten as colour markup.
        assertTrue(item.english.contains("<font color="))
        // The score is kept in preferences under the article title plus the sentence's start.
        assertEquals(item.recordFs, prefs.getFloat(cp.articleTitle + item.start), 0f)
        assertTrue(File(item.audioPlayPath).length() > 44)
        row(1).findViewById<View>(R.id.tv_cp_play_record).performClick()
        assertTrue(MediaPlayerHelper.getInstance().mediaPlayer.isPlaying)
        // Reopening read-along must bring back the same score and coloured text for the sentence.
        cp.finish()
        Host.pump()
        Finger.tap(a.binding.tvPc)
        cp = top<AudioCpActivity>()
        await { cp.mvpView.mAdapter!!.itemCount > 1 }
        assertEquals(item.recordFs, cp.mvpView.mAdapter!!.getItem(1)!!.recordFs, 0f)
        assertEquals(item.english, cp.mvpView.mAdapter!!.getItem(1)!!.english)
    }
}
