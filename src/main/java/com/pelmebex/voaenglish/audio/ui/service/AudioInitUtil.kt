package com.pelmebex.voaenglish.audio.ui.service

/**
 * Playback state shared by the service and the screens. Times are in ms; -1 means unset.
 */
object AudioInitUtil {
    var curPosition: Long = 0
    var oldPosition: Long = 0
    var singleSentenceStartTime: Long = -1
    var singleSentenceEndTime: Long = -1
    var curPlayPath: String = ""
    var curVideoUrl: String = ""
    var isAudioPlay: Boolean = false
    var isAudioNotificationShow: Boolean = false
}
