/*
 * Binds AudioEnglishChapterInfo rows for read-along and runs their record and playback buttons.
 * Row state lives in each item's flags, while recording, audioInit and audioIsFinish belong to the
 * whole adapter. Record start and finish, playback start and end, and failures go out through
 * AudioCpAdapterListener; row and play taps go to the KtAdapter click listener. Recording playback
 * and stopPlayer share the MediaPlayerHelper singleton's player.
 */
package com.pelmebex.voaenglish.audio.ui.adapter

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.pelmebex.common.base.adapter.DataBindingViewHolder
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.audio.frame.model.AudioEnglishChapterInfo
import com.pelmebex.voaenglish.databinding.ItemVoaCpBinding
import com.pelmebex.voaenglish.util.SpeechEvaluationMgr
import com.wkq.lib_base.adapter.KtAdapter
import com.yhd.mediaplayer.MediaPlayerHelper
import java.io.File

/**
 * Read-along rows: the sentence (coloured by score once evaluated), its translation, and for the
 * current row the sentence play button with its progress, record / stop, play the recording back,
 * the volume while recording, "evaluating" and the score.
 */
class AudioCpAdapter(mContext: Context, val title: String?) : KtAdapter<AudioEnglishChapterInfo>(mContext) {
    /**
     * Must be true before a record tap starts recording; while it is false, the tap only reports
     * 正在缓存请稍后.
     */
    var audioInit = false
    var audioIsFinish = false
    /**
     * One flag for the whole list, so while any row records, every row's record button acts as
     * stop and recording playback is ignored.
     */
    var recording = false
    private var listener: AudioCpAdapterListener? = null

    fun setOnAudioCpAdapterListener(listener: AudioCpAdapterListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ItemVoaCpBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_voa_cp, parent, false)
        val holder = DataBindingViewHolder<AudioEnglishChapterInfo>(binding.root)
        holder.binding = binding
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        (holder as DataBindingViewHolder<AudioEnglishChapterInfo>).bindData(item)
        val binding = holder.binding as ItemVoaCpBinding
        binding.tvCpEnglish.text = Html.fromHtml(item.english ?: "")
        binding.tvCpEnglish.setTextColor(if (item.play) mContext.resources.getColor(R.color.color_english_play) else Color.parseColor("#333333"))
        binding.tvCpChinese.text = item.chinese
        binding.llCpControl.visibility = if (item.showAudioProcess) View.VISIBLE else View.GONE
        // Progress shows only while updateProcess is set; otherwise it resets to 0 so a recycled
        // view does not keep another row's value.
        binding.pbCpPlay.progress = if (item.updateProcess) item.playProcess.toInt() else 0
        binding.tvCpPlay.setText(if (item.play) R.string.cp_pause else R.string.cp_play)
        // Shows stop only on the row that is recording, whose updateVolume was set when recording
        // began.
        binding.tvCpRecord.setText(if (recording && item.updateVolume) R.string.cp_stop else R.string.cp_record)
        binding.pbCpVolume.visibility = if (item.showAudioProcess && item.updateVolume) View.VISIBLE else View.GONE
        binding.pbCpVolume.progress = item.recordVolume
        binding.tvCpEvaluating.visibility = if (item.evaluating) View.VISIBLE else View.GONE
        // Checks the file system on every bind, so the button appears once the recording file
        // exists.
        binding.tvCpPlayRecord.visibility = if (File(item.audioPlayPath).exists()) View.VISIBLE else View.GONE
        // A score of 0 or more is shown in a colour from SpeechEvaluationMgr.colorOf, with the
        // fraction cut off, so 82.7 shows as 82.
        if (item.recordFs >= 0) {
            binding.tvCpScore.visibility = View.VISIBLE
            binding.tvCpScore.text = mContext.getString(R.string.cp_score, item.recordFs.toInt())
            binding.tvCpScore.setTextColor(Color.parseColor(SpeechEvaluationMgr.colorOf(item.recordFs.toInt())))
        } else {
            binding.tvCpScore.visibility = View.GONE
        }
        // Both the row and its play area go to the shared click listener, which receives the
        // tapped view and so can tell the two apart.
        binding.rlRoot.setOnClickListener { mOnViewClickListener?.onViewClick(it, item) }
        binding.rlVideoPlay.setOnClickListener { mOnViewClickListener?.onViewClick(it, item) }
        binding.tvCpRecord.setOnClickListener {
            if (recording) {
                recording = false
                // Stop tap: clears the flag, then hands the tapped row's path to the listener.
                listener?.onClickRecordFnish(item.audioPlayPath)
            } else if (!audioInit) {
                listener?.onFail("正在缓存请稍后")
            } else {
                // Stops any playing output first, then makes sure the recording's folder exists
                // before the listener is told to record.
                stopPlayer()
                File(item.audioPlayPath).parentFile?.mkdirs()
                recording = true
                audioIsFinish = false
                item.updateVolume = true
                item.recordVolume = 0
                notifyItemChanged(position)
                // originalEnglish is preferred over english, with an empty string as the last
                // fallback.
                listener?.onClickRecord(item.originalEnglish ?: item.english ?: "", item.start)
            }
        }
        binding.tvCpPlayRecord.setOnClickListener { playRecord(item) }
    }

    /** Plays the row's recording; the article audio is paused first and resumes after it. */
    private fun playRecord(item: AudioEnglishChapterInfo) {
        if (recording) {
            return
        }
        listener?.onPlayRecord()
        val player = MediaPlayerHelper.getInstance().mediaPlayer
        try {
            // reset returns the shared player to idle, so setDataSource is accepted whatever the
            // player held before.
            player.reset()
            player.setDataSource(item.audioPlayPath)
            player.setOnCompletionListener { listener?.onPlayRecordFinish(item) }
            player.prepare()
            player.start()
        } catch (e: Exception) {
            // Any failure while loading, preparing or starting gives one message, and
            // onPlayRecordFinish is then not called.
            listener?.onFail("播放录音失败")
        }
    }

    fun stopPlayer() {
        val player = MediaPlayerHelper.getInstance().mediaPlayer
        if (player.isPlaying) {
            player.stop()
        }
    }

    interface AudioCpAdapterListener {
        fun onClickRecord(english: String, start: String)
        fun onClickRecordFnish(audioPath: String)
        fun onPlayRecord()
        fun onPlayRecordFinish(item: AudioEnglishChapterInfo)
        fun onFail(message: String)
    }
}
