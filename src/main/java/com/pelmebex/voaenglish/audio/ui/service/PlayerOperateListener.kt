package com.pelmebex.voaenglish.audio.ui.service

import com.wkq.net.model.VoaInfo

/**
 * What the progress engine asks of whoever owns the player.
 */
interface PlayerOperateListener {
    fun seekTo(progress: Long)
    fun stopPlay()
    fun playNewInfo(audioCallBack: AudioPlayService.AudioCallBack, info: VoaInfo)
}
