/*
 * Forwards Aria download task events to a LectureView: setListener stores the target, then
 * running, failure and completion callbacks call its methods, so setListener must run first.
 */
package com.pelmebex.voaenglish.audio.frame.view

import com.arialyy.aria.core.scheduler.AptNormalTaskListener
import com.arialyy.aria.core.task.DownloadTask

class `LectureView$$DownloadListenerProxy` : AptNormalTaskListener<DownloadTask>() {
    private lateinit var obj: LectureView

    override fun onTaskRunning(task: DownloadTask) {
        obj.running(task)
    }


    override fun onTaskFail(task: DownloadTask?, e: Exception?) {
        obj.onTaskFail(task)
    }

    override fun onTaskComplete(task: DownloadTask) {
        obj.onTaskComplete(task)
    }

    override fun setListener(obj: Any?) {
        // The cast throws if given anything but a LectureView.
        this.obj = obj as LectureView
    }
}
