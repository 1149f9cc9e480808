/*
 * Draws the now-playing bar from an AudioPlayInfo and the player service. setData does its work in
 * a posted runnable, after pending UI work. The label shows the playing state at that moment, so
 * the caller's refresh after a play/pause tap is what brings it up to date.
 */
package com.pelmebex.voaenglish.main.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.pelmebex.common.utils.GlideUtils
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.audio.ui.service.AudioPlayInfo
import com.pelmebex.voaenglish.audio.ui.service.AudioPlayService
import com.pelmebex.voaenglish.databinding.ItemVoaPlayListBinding

/**
 * The now-playing bar: the current (or last) article with a play/pause button; hidden when there
 * is none. A tap on the bar runs onClick; after play/pause it calls refresh.
 */
class PlayListView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val binding: ItemVoaPlayListBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_voa_play_list, this, false)

    init {
        addView(binding.root)
        // Hidden until setData receives an article.
        visibility = View.GONE
    }

    fun setData(info: AudioPlayInfo?, service: AudioPlayService?, onClick: View.OnClickListener, refresh: () -> Unit) {
        post {
            if (info == null) {
                visibility = View.GONE
                return@post
            }
            visibility = View.VISIBLE
            binding.tvTitle.text = info.title
            GlideUtils.loadImage(context, info.img, binding.ivImg)
            val playing = service?.isMediaPlaying() == true
            binding.tvPlay.isSelected = playing
            binding.tvPlay.text = if (playing) "暂停" else "播放"
            binding.root.setOnClickListener(onClick)
            binding.tvPlay.setOnClickListener {
                when {
                    // Without a service, the button acts like a tap on the bar.
                    service == null -> onClick.onClick(it)
                    // A playing service is stopped; an idle one gets toCheckPlay.
                    service.isMediaPlaying() -> service.stopPlay()
                    else -> service.toCheckPlay()
                }
                // Runs after every branch, including the fallback to onClick.
                refresh()
            }
        }
    }
}
