/*
 * The tests run against the stub server that AudioTestSupport starts before each test and finishes
 * after it. The first test collects the tag lists that MainSecondaryPresenter hands to an attached
 * view for a served answer, a cancelled request and a request after the server stops. The second
 * stops the server and asks ArticleScreen's view to translate a word.
 */
package com.wkq.net

import com.pelmebex.voaenglish.audio.AudioTestSupport
import com.pelmebex.voaenglish.audio.ui.activity.TranslateActivity
import com.pelmebex.voaenglish.features.ArticleScreen
import com.pelmebex.voaenglish.host.Host
import com.pelmebex.voaenglish.main.entity.SecondaryTabListBean
import com.pelmebex.voaenglish.main.entity.TabListBeanItem
import com.pelmebex.voaenglish.main.frame.presenter.MainSecondaryPresenter
import com.pelmebex.voaenglish.main.frame.view.MainSecondaryView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** Requests that fail (the server stopped, a word with no entry) or are cancelled take the code's failure paths. */
@RunWith(RobolectricTestRunner::class)
class NetFailureTest {
    @Before
    fun start() = AudioTestSupport.startServer()

    @After
    fun stop() = AudioTestSupport.finish()

    @Test
    fun cancelledRequestAnswersNoOneAndAStoppedServerGivesTheCachedTags() {
        val got = ArrayList<SecondaryTabListBean>()
        val presenter = MainSecondaryPresenter()
        presenter.attachView(object : MainSecondaryView {
            override fun onGetTabList(data: SecondaryTabListBean) {
                got.add(data)
            }
        })
        // Only the channel id dailytalk is set; the other fields are null.
        val channel = TabListBeanItem(null, null, "dailytalk", null)
        presenter.getData(channel, ArticleScreen.app)
        Host.await { got.size == 1 }
        // The served tags are 旅行 and 工作 (travel, work).
        assertEquals(listOf("旅行", "工作"), got[0].map { it.tagName })
        presenter.getData(channel, ArticleScreen.app)
        // The event is cancelled right after getData sets it; half a second of pumping then
        // delivers nothing.
        presenter.event!!.cencel()
        repeat(25) { Thread.sleep(20); Host.pump() }
        assertEquals(1, got.size)

        StubServer.stop()
        presenter.getData(channel, ArticleScreen.app)
        Host.await { got.size == 2 }
        // With the server stopped the presenter still answers, with tags equal to the first
        // answer.
        assertEquals(got[0], got[1])
    }

    @Test
    fun stoppedServerShowsAToastInsteadOfTheWord() {
        val a = ArticleScreen.open()
        StubServer.stop()
        val toasts = ShadowToast.shownToastCount()
        a.mvpView.translate("light", 0.5)
        Host.await { ShadowToast.shownToastCount() > toasts }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1"))
        assertFalse(Host.top() is TranslateActivity)
    }
}
