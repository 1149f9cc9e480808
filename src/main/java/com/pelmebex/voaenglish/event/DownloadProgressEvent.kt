package com.pelmebex.voaenglish.event

/**
 * Audio download progress: isStart when a download begins, else progress in percent.
 */
class DownloadProgressEvent(val isStart: Boolean, val progress: Float) {
    constructor(isStart: Boolean, progress: Int) : this(isStart, progress.toFloat())
}
