/*
 * Loads the lecture notes whose URL and title come from LectureActivity's intent. The notes are
 * cached as a text file named by the MD5 of the URL, and a cached file is shown at once. Otherwise
 * Aria downloads into that path, running moves the progress bar, and completion or failure
 * replaces the bar with the text or an error. Registration with Aria in initView is undone in
 * onDestroy.
 */
package com.pelmebex.voaenglish.audio.frame.view

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.task.DownloadTask
import com.arialyy.aria.util.NetUtils
import com.pelmebex.common.ui.widget.BaseMvpView
import com.pelmebex.voaenglish.audio.ui.activity.LectureActivity
import com.pelmebex.voaenglish.util.MangoUtils
import java.io.File

/**
 * Downloads the article's lecture notes with Aria (callbacks through LectureView$$DownloadListenerProxy)
 * and shows them; notes already downloaded are shown at once.
 */
class LectureView(val mActivity: LectureActivity) : BaseMvpView {
    lateinit var file: File

    override fun initView() {
        val url = mActivity.intent.getStringExtra("url") ?: ""
        mActivity.binding.tvLectureTitle.text = mActivity.intent.getStringExtra("title")
        mActivity.binding.ivBack.setOnClickListener { mActivity.finish() }
        file = File(mActivity.cacheDir, "lecture" + File.separator + MangoUtils.md5(url) + ".txt")
        if (file.exists()) {
            showNotes()
            return
        }
        // Aria drops a task started offline without a callback.
        if (!NetUtils.isConnected(mActivity)) {
            // Reuses the failure display without a task, which onTaskFail accepts as null.
            onTaskFail(null)
            return
        }
        // Creates the lecture folder under the cache directory so the download has somewhere to
        // write.
        file.parentFile?.mkdirs()
        Aria.download(this).register()
        Aria.download(this).load(url).setFilePath(file.path).create()
    }

    fun running(task: DownloadTask) {
        mActivity.binding.pbLecture.progress = task.percent
    }

    fun onTaskFail(task: DownloadTask?) {
        mActivity.binding.pbLecture.visibility = View.GONE
        mActivity.binding.tvLectureStatus.text = "讲义下载失败，请检查网络"
    }

    fun onTaskComplete(task: DownloadTask) {
        showNotes()
    }

    private fun showNotes() {
        mActivity.binding.pbLecture.visibility = View.GONE
        mActivity.binding.tvLectureStatus.visibility = View.GONE
        mActivity.binding.tvLectureContent.text = file.readText()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        Aria.download(this).unRegister()
    }
}
