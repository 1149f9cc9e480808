/*
 * Forwards the running, failure and completion callbacks of Aria download tasks to the
 * AudioPlayService passed to setListener, which must run before any callback because obj is
 * lateinit; the failure exception is dropped.
 */
package com.pelmebex.voaenglish.audio.ui.service

import com.arialyy.aria.core.scheduler.AptNormalTaskListener
import com.arialyy.aria.core.task.DownloadTask

class `AudioPlayService$$DownloadListenerProxy` : AptNormalTaskListener<DownloadTask>(){
    private lateinit  var obj :AudioPlayService

    override fun onTaskRunning(task: DownloadTask?) {
        obj.running(task)
    }

    override fun onTaskFail(task: DownloadTask?, e: java.lang.Exception?) {
        obj.onTaskFail(task)
    }

    override fun onTaskComplete(task: DownloadTask?) {
        obj.onTaskComplete(task)
    }

    override fun setListener(o: Any?) {
        obj = o as AudioPlayService
    }
}
