/*
 * Publishes the article and the play state to a system MediaSession and turns its transport
 * commands into the same service intents that the notification buttons send. The init block
 * registers the callback and activates the session at once, so controls work as soon as an
 * instance exists. updateAudioMsg and updatePlaybackState then refresh what controllers show, and
 * release ends the session.
 */
package com.pelmebex.voaenglish.audio.ui.service

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadata
import android.media.session.MediaSession
import android.media.session.PlaybackState

/**
 * The media session of the player: lock screen and headset controls see the article and the play
 * state, and their buttons reach the service like the notification's.
 */
class AudioPlayMediaSessionManager(private val context: Context) {
    private val session = MediaSession(context, "AudioPlayService")

    init {
        session.setCallback(object : MediaSession.Callback() {
            // Play and pause both send 4098, the service's play/pause toggle, so the service
            // decides which one happens.
            override fun onPlay() = send(4098)
            override fun onPause() = send(4098)
            override fun onSkipToPrevious() = send(4100)
            override fun onSkipToNext() = send(4101)
        })
        session.isActive = true
    }

    private fun send(btnIndex: Int) {
        // The command is delivered through startService, the same path a notification button tap
        // takes.
        context.startService(AudioPlayUtil.serviceIntent(context, btnIndex))
    }

    fun updateAudioMsg(title: String?, artist: String?, album: String?, art: Bitmap?, durationSeconds: Long) {
        session.setMetadata(MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, title)
                .putString(MediaMetadata.METADATA_KEY_ARTIST, artist)
                .putString(MediaMetadata.METADATA_KEY_ALBUM, album)
                .putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, art)
                .putLong(MediaMetadata.METADATA_KEY_DURATION, durationSeconds * 1000)
                .build())
    }

    fun updatePlaybackState(isPlaying: Boolean) {
        session.setPlaybackState(PlaybackState.Builder()
                .setActions(PlaybackState.ACTION_PLAY_PAUSE or PlaybackState.ACTION_SKIP_TO_PREVIOUS or PlaybackState.ACTION_SKIP_TO_NEXT)
                .setState(if (isPlaying) PlaybackState.STATE_PLAYING else PlaybackState.STATE_PAUSED, PlaybackState.PLAYBACK_POSITION_UNKNOWN, 1f)
                .build())
    }

    fun release() {
        session.release()
    }
}
