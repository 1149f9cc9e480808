/*
 * Shows the transcript tab and passes the audio service's callbacks on to its view. Play state,
 * buffering and position reports from AudioPlayService arrive through AudioCallBack and go to
 * mvpView, which redraws the play button and the progress and sets whether the seek bar can be
 * used. A drag on the seek bar records a target on every progress change but only seeks when the
 * touch ends, so one drag causes one seek.
 */
package com.pelmebex.voaenglish.audio.ui.fragment

import android.content.ServiceConnection
import android.media.MediaPlayer
import android.widget.SeekBar
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.audio.frame.presenter.AudioYwPresenter
import com.pelmebex.voaenglish.audio.frame.view.AudioYwView
import com.pelmebex.voaenglish.audio.ui.service.AudioPlayInfo
import com.pelmebex.voaenglish.audio.ui.service.AudioPlayService
import com.pelmebex.voaenglish.databinding.FragmentAudioYwBinding
import com.wkq.base.frame.fragment.MvpBindingFragment

/**
 * The 原文 (transcript) tab of the article, played through AudioPlayService.
 */
class AudioYwFragment : MvpBindingFragment<AudioYwView, AudioYwPresenter, FragmentAudioYwBinding>(),
        AudioPlayService.AudioCallBack, SeekBar.OnSeekBarChangeListener {
    var mServiceConnection: ServiceConnection? = null
    var mBindService: AudioPlayService? = null
    var mHasBoundService = false
    var contentAudio: String? = null
    var audioImgThum: String? = null
    var title: String? = null
    var text: String? = null
    var isInitAudioPlay = false
    var isAudioPlaying = false
    /**
     * Chapter index that the service sets with setCurChapter and reads back with getCurChapter; it
     * starts at 1.
     */
    var curPosition = 1
    var oldPosition = 1
    /**
     * Target of the next seek, written by onProgressChanged and consumed by onStopTrackingTouch.
     */
    private var seekToPosition = 0L

    override fun getLayoutId(): Int = R.layout.fragment_audio_yw

    override fun onLoading(loading: Boolean) {}

    override fun playPath(playPath: String) {}

    override fun onCompletion(mp: MediaPlayer) {}

    override fun setCurChapter(pos: Int) {
        curPosition = pos
    }

    override fun getCurChapter(): Int = curPosition

    override fun changeJz(jZPosition: Int) {}

    override fun resetMediaTime(curPosition: Long, durPosition: Long) {
        mvpView.processAudioProcess(curPosition, durPosition)
    }

    override fun changePlayItem(notifyData: AudioPlayInfo?) {}

    override fun updateAudioPlayState(isPlay: Boolean, playPath: String?) {
        if (isPlay) {
            // This class only ever sets this flag to true, so it stays true after the first play
            // report.
            isInitAudioPlay = true
        }
        isAudioPlaying = isPlay
        // A play state report enables the seek bar whatever buffering last reported.
        mvpView.setSeekBarClickable(1)
        mvpView.showAudioPlayState(isPlay)
    }

    override fun updatePlayPreviousOrNextState(canClickPrevious: Boolean, canClickNext: Boolean) {}

    override fun bufferingUpdate(persent: Int) {
        // The bar becomes usable at a reported value of 30 or more and is disabled below it, so 29
        // gives 0 and 30 gives 1.
        mvpView.setSeekBarClickable(if (persent >= 30) 1 else 0)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Progress is treated as seconds and scaled by 1000, so bar position 75 becomes 75000.
        // fromUser is ignored, so programmatic updates also overwrite the target, but only
        // onStopTrackingTouch sends it.
        seekToPosition = progress * 1000L
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        mvpView.seekTo(seekToPosition)
    }
}
