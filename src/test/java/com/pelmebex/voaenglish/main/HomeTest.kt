/*
 * Checks the home screen and what it draws on: channel tabs from the server, a built-in list or
 * the database cache, the subscription filter, the favourites, and the now-playing bar that
 * reopens an article. Activities run under Host, which pumps the looper and opens and closes
 * screens as the app asks. Most checks wait with Host.await (up to 5 or 10 s of real time, moving
 * the clock 20 or 50 ms a round) for views the app fills in from background work. Small helpers
 * dig the home fragment's nested pagers for the page, list and titles to compare.
 */
package com.pelmebex.voaenglish.main

import android.app.Application
import android.view.View
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.pelmebex.common.utils.SharedPreferencesHelper
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.audio.AudioTestSupport
import com.pelmebex.voaenglish.audio.ui.activity.AudioActivity
import com.pelmebex.voaenglish.audio.ui.service.AudioPlayService
import com.pelmebex.voaenglish.host.Finger
import com.pelmebex.voaenglish.host.Host
import com.pelmebex.voaenglish.launch.ui.adapter.MainAdapter
import com.pelmebex.voaenglish.launch.ui.adapter.MainHolder
import com.pelmebex.voaenglish.launch.ui.adapter.OldMainHolder
import com.pelmebex.voaenglish.main.frame.view.MainView
import com.pelmebex.voaenglish.main.frame.view.VoaSpecialEnglishListView
import com.pelmebex.voaenglish.main.ui.activity.MainActivity
import com.pelmebex.voaenglish.main.ui.activity.SubscribeActivity
import com.pelmebex.voaenglish.main.ui.fragment.VoaSpecialEnglishFragment
import com.pelmebex.voaenglish.manager.FavoriteManager
import com.pelmebex.voaenglish.manager.TabDataManager
import com.wkq.database.utils.DbUtil
import com.wkq.net.model.VoaInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        Host.startServer()
    }

    @After
    fun stopServer() = StubServer.stop()

    /**
     * With isFirstInMain true, Main shows home directly, without the Subscribe screen over it. The
     * wait lasts until the fragment exists and has a view.
     */
    private fun openHome(): VoaSpecialEnglishFragment {
        SharedPreferencesHelper.getInstance(app).setValue("isFirstInMain", true)
        val main = Host.open(MainActivity::class.java)
        var home: VoaSpecialEnglishFragment? = null
        Host.await(5000, 20) {
            home = main.supportFragmentManager.findFragmentByTag("VoaSpecialEnglishFragment") as? VoaSpecialEnglishFragment
            home?.view != null
        }
        return home!!
    }

    /**
     * This gives null until the pager has its adapter, so it can be polled inside await.
     */
    private fun tabs(home: VoaSpecialEnglishFragment) =
        (home.binding.mainViewpager.adapter as MainAdapter?)?.mData?.map { it.name }

    /**
     * Child 0 of the view pager is its inner RecyclerView. The result is null until page i is
     * bound, so callers poll it.
     */
    private fun page(home: VoaSpecialEnglishFragment, i: Int) =
        (home.binding.mainViewpager[0] as RecyclerView).findViewHolderForAdapterPosition(i) as MainHolder?

    private fun list(page: MainHolder, i: Int): VoaSpecialEnglishListView? =
        ((page.binding!!.vpSecondary[0] as RecyclerView).findViewHolderForAdapterPosition(i) as OldMainHolder?)?.mView

    /**
     * This gives null while the list or its adapter is not yet there.
     */
    private fun titles(list: VoaSpecialEnglishListView?) = list?.adapter?.items?.map { it.data.title }

    /**
     * The built VoaInfo carries only a title and a url; the url alone identifies it for favourites
     * (see favouritesAddAndRemove).
     */
    private fun article(title: String, url: String) =
        Gson().fromJson("{\"data\":{\"title\":\"$title\",\"url\":\"$url\"}}", VoaInfo::class.java)

    /** The channels come from the server, plus 收藏; the first entry opens Subscribe and "+" opens it again. */
    @Test
    fun homeShowsServerChannelsAndOpensSubscribe() {
        val main = Host.open(MainActivity::class.java)
        // Without isFirstInMain, Main opens Subscribe over itself.
        assertTrue(Host.top() is SubscribeActivity)
        // onBackPressed finishes Subscribe. Pumping then closes it and resumes Main.
        Host.top()!!.onBackPressed()
        Host.pump()
        val home = main.supportFragmentManager.findFragmentByTag("VoaSpecialEnglishFragment") as VoaSpecialEnglishFragment
        // The stub server's three channels come first, and 收藏 is always added last; it is page 3
        // in the favourites test.
        Host.await(5000, 20) { tabs(home) == listOf("dailytalk", "science", "stories", "收藏") }
        main.findViewById<View>(R.id.vsev_add).performClick()
        Host.pump()
        assertTrue(Host.top() is SubscribeActivity)
    }

    /** A channel with tags lists by tag, one without shows its whole list; a tap opens the article with the list. */
    @Test
    fun channelListsByTagAndOpensTappedArticle() {
        val home = openHome()
        // The first channel has two tags, and the list for its first tag holds two articles. Both
        // must load before the checks.
        Host.await(5000, 20) { page(home, 0)?.binding?.tabSecondary?.tabCount == 2 && titles(list(page(home, 0)!!, 0))?.size == 2 }
        assertEquals(View.VISIBLE, page(home, 0)!!.binding!!.tabSecondary.visibility)
        assertEquals(listOf("Asking for Directions", "Packing Light"), titles(list(page(home, 0)!!, 0)))
        Host.await(5000, 20) { titles(list(page(home, 1)!!, 0)) == listOf("Why the Sky Looks Blue", "How Bees Talk") }
        assertEquals(View.GONE, page(home, 1)!!.binding!!.tabSecondary.visibility)

        val rows = list(page(home, 0)!!, 0)!!.binding.rvList
        // The row click starts AudioActivity. Its intent is read from the shadow without pumping,
        // so Host never opens the activity.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(AudioActivity::class.java.name, intent.component!!.className)
        assertEquals("Packing Light", intent.getStringExtra("title"))
        // The service receives the whole list of the tapped row's page, both articles, not just
        // the tapped one.
        assertEquals(2, AudioPlayService.voainfos!!.size)
    }

    /** The favourites page lists the favourites and follows a removal when the screen shows again. */
    @Test
    fun favouritesPageFollowsFavourites() {
        val a = article("Kept", "http://x/a.wav")
        FavoriteManager.getInstance().addFavorited(a)
        FavoriteManager.getInstance().addFavorited(article("Dropped", "http://x/b.wav"))
        val home = openHome()
        Host.await(5000, 20) { page(home, 3)?.listView != null }
        // The newest favourite comes first, so "Dropped", added last, heads the list.
        assertEquals(listOf("Dropped", "Kept"), titles(page(home, 3)!!.listView))
        FavoriteManager.getInstance().removeFavorited(article("Dropped", "http://x/b.wav"))
        val main = home.requireActivity() as MainActivity
        // Subscribe over Main stops Main. Finishing Subscribe and pumping restarts and resumes
        // Main, and that is when the favourites page reloads.
        Host.open(SubscribeActivity::class.java).finish()
        Host.pump()
        assertTrue(Host.top() === main)
        assertEquals(listOf("Kept"), titles(page(home, 3)!!.listView))
    }

    /** Favourites: no duplicates, newest first, removal by article. */
    @Test
    fun favouritesAddAndRemove() {
        val fav = FavoriteManager.getInstance()
        val a = article("A", "http://x/a.wav")
        fav.addFavorited(a)
        fav.addFavorited(article("B", "http://x/b.wav"))
        // This article has the same url as A, so it replaces A and moves to the front instead of
        // adding a third entry.
        fav.addFavorited(article("A again", "http://x/a.wav"))
        assertEquals(listOf("A again", "B"), fav.favorites.map { it.data.title })
        fav.removeFavorited(a)
        assertEquals(listOf("B"), fav.favorites.map { it.data.title })
        // The match is by url: a different title with b's url still counts as favourited.
        assertTrue(!fav.isFavorited(a) && fav.isFavorited(article("", "http://x/b.wav")))
    }

    /** A tap subscribes a channel; the home then shows only it (plus 收藏). */
    @Test
    fun subscribeChoosesTheHomeTabs() {
        val subscribe = Host.open(SubscribeActivity::class.java)
        val rows = subscribe.findViewById<RecyclerView>(R.id.rv_subscribe)
        // The screen waits for six rows. The row for science is found by its text, so its position
        // is not assumed.
        Host.await(5000, 20) { rows.adapter!!.itemCount == 6 }
        val science = (0 until 6).first { rows.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<android.widget.TextView>(R.id.tv_name)?.text == "science" }
        rows.findViewHolderForAdapterPosition(science)!!.itemView.performClick()
        assertEquals(setOf("science"), TabDataManager.getInstance().subscriptions)
        val home = openHome()
        Host.await(5000, 20) { tabs(home) == listOf("science", "收藏") }
    }

    /** The subscription filter; with no subscription (or none that still exists) all channels show. */
    @Test
    fun subscriptionFilterShowsAllWhenNone() {
        val presenter = com.pelmebex.voaenglish.main.frame.presenter.VoaSpecialEnglishPresenter()
        val all = Gson().fromJson("[{\"name\":\"a\"},{\"name\":\"b\"}]", com.pelmebex.voaenglish.main.entity.TabListBean::class.java)
        // With no subscription, both channels pass.
        assertEquals(listOf("a", "b"), presenter.fliterData(all).map { it.name })
        TabDataManager.getInstance().subscriptions = mutableSetOf("b")
        assertEquals(listOf("b"), presenter.fliterData(all).map { it.name })
        // A subscription naming no listed channel counts as none, so all channels show again.
        TabDataManager.getInstance().subscriptions = mutableSetOf("gone")
        assertEquals(listOf("a", "b"), presenter.fliterData(all).map { it.name })
    }

    /** Server down: the cached channel list, else the built-in one. */
    @Test
    fun serverFailureFallsBackToCachedThenBuiltInTabs() {
        // Stopping the server before home opens makes the channel request fail.
        StubServer.stop()
        var home = openHome()
        // With nothing cached yet, the built-in list shows.
        Host.await(5000, 20) { tabs(home) == listOf("6minuteenglish", "收藏") }
        DbUtil.insertTabListBean(app, "[{\"name\":\"cached\"}]")
        // Finishing Main and pumping closes it, so the next openHome builds a new home that reads
        // the cache.
        home.requireActivity().finish()
        Host.pump()
        home = openHome()
        Host.await(5000, 20) { tabs(home) == listOf("cached", "收藏") }
    }

    /** After a new start: the bar shows the last article; a tap reopens it, and its 播放 plays it, at the sentence (row 4) it was left in. */
    @Test
    fun nowPlayingBarReopensLastArticle() {
        // curChapter 4 is the sentence, and so the row, that the article was left in.
        val info = AudioTestSupport.articles("dailytalk")[0].apply { curChapter = 4 }
        AudioTestSupport.cache(info)
        val last = Gson().toJson(info)
        // These two prefs stand for a previous run: the last article, and a list holding only it.
        // That is why the service later has one article.
        SharedPreferencesHelper.getInstance(app).setValue(MainView.DATA_CACHE_KEY, last)
        SharedPreferencesHelper.getInstance(app).setValue(MainView.DATA_LIST_CACHE_KEY, "[$last]")
        val bar = openHome().binding.playListView
        Host.await(5000, 20) { bar.visibility == View.VISIBLE }
        assertEquals(info.data.title, bar.binding.tvTitle.text.toString())
        // Finger taps through the window, so the button must be shown, sized and inside it.
        Finger.tap(bar.binding.tvPlay)
        val service = Host.service(AudioPlayService::class.java)
        Host.await(10_000, 50) { service.isMediaPlaying() }
        // A start from the beginning of the audio would fall below 10 000 ms, so the range shows
        // that playing resumed at the saved sentence.
        assertTrue("${service.getCurProgress()}", service.getCurProgress() in 10_000L until 13_500L)
        Finger.tap(bar.binding.root)
        val intent = (Host.top() as AudioActivity).intent
        assertEquals(info.data.title, intent.getStringExtra("title"))
        // isRecover and recoverPosition 4 tell AudioActivity to resume at row 4.
        assertTrue(intent.getBooleanExtra("isRecover", false))
        assertEquals(4, intent.getIntExtra("recoverPosition", 0))
        assertEquals(1, AudioPlayService.voainfos!!.size)
    }

    /**
     * In the same run: an article paused in sentence 4 (row 4), then home; the bar's 播放 and its
     * reopen start there, and the reopened article, still playing, pauses and plays on where it paused.
     */
    @Test
    fun nowPlayingBarResumesTheArticleLeftInTheSameRun() {
        val bar = openHome().binding.playListView
        val info = AudioTestSupport.articles("dailytalk")[0]
        AudioTestSupport.cache(info)
        val article = AudioTestSupport.open(info)
        // The test waits for playback to reach row 4 before pausing.
        Host.await(10_000, 50) { article.curPosition == 4 }
        Finger.tap(article.binding.rlPlay)
        // Back closes the article, and the pump brings home, with its bar, to the top.
        article.onBackPressed()
        Host.pump()
        Finger.tap(bar.binding.tvPlay)
        val service = Host.service(AudioPlayService::class.java)
        Host.await(10_000, 50) { service.isMediaPlaying() }
        assertTrue("${service.getCurProgress()}", service.getCurProgress() in 10_000L until 13_500L)
        Finger.tap(bar.binding.root)
        val reopened = Host.top() as AudioActivity
        // The reopened article carries row 4, the row where it was paused.
        assertEquals(4, reopened.intent.getIntExtra("recoverPosition", 0))
        AudioTestSupport.play(2000)
        Finger.tap(reopened.binding.rlPlay)
        // The first tap pauses, and the second plays again. Progress must not fall below the
        // paused value, so play resumes rather than restarts.
        val paused = service.getCurProgress()
        Finger.tap(reopened.binding.rlPlay)
        assertTrue(service.isMediaPlaying())
        assertTrue("$paused -> ${service.getCurProgress()}", service.getCurProgress() >= paused)
    }
}
