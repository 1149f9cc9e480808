/*
 * Logs each media player error under one fixed tag, ignores the player and codes, and always
 * returns true.
 */
package com.pelmebex.voaenglish.audio.frame.view

import android.util.Log

import com.ksyun.media.player.IMediaPlayer

object AudioViewInitVideoErrorListener : IMediaPlayer.OnErrorListener {
    override fun onError(player: IMediaPlayer?, what: Int, extra: Int): Boolean {
        Log.e("boblog", "setOnErrorListener")
        return true
    }
}
