package com.pelmebex.voaenglish.features

import android.app.Activity
import com.pelmebex.voaenglish.audio.AudioTestSupport
import com.pelmebex.voaenglish.audio.ui.activity.AudioActivity
import com.pelmebex.voaenglish.host.Host
import com.pelmebex.voaenglish.host.Host.await

/** Opens an article of the stub server (audio cached) on the article screen, on Wi-Fi, and waits until it plays. */
object ArticleScreen {
    val app get() = AudioTestSupport.app

    fun open(publisher: String = "dailytalk", title: String = "Packing Light"): AudioActivity {
        AudioTestSupport.startServer()
        val info = AudioTestSupport.articles(publisher).first { it.data.title == title }
        AudioTestSupport.cache(info)
        val activity = AudioTestSupport.open(info)
        await { activity.isInitAudioPlay }
        return activity
    }

    inline fun <reified T : Activity> top(): T {
        await { Host.top() is T }
        return Host.top() as T
    }
}
