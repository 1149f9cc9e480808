/*
 * A RecyclerView adapter over AudioInfo items that renders three row kinds: a title-and-image
 * header, bilingual chapter lines, and a video row that reuses the header layout but is hidden.
 * onCreateViewHolder inflates a binding chosen by the item's type. onBindViewHolder stores the
 * item in the holder, then fills the header or chapter views. Taps on chapter text are forwarded
 * to an optional TranslateListener. Each time a chapter row is attached to the window, its English
 * word count is added to SignInManager's readWordCount.
 */
package com.pelmebex.voaenglish.audio.ui.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.pelmebex.common.base.adapter.DataBindingViewHolder
import com.pelmebex.common.ui.activity.MvpBaseActivity
import com.pelmebex.common.utils.GlideUtils
import com.pelmebex.common.utils.SelectWordTextView
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.audio.frame.model.AudioEnglishChapterInfo
import com.pelmebex.voaenglish.audio.frame.model.AudioInfo
import com.pelmebex.voaenglish.databinding.ItemEnglishChapterBinding
import com.pelmebex.voaenglish.databinding.ItemTitleImgBinding
import com.pelmebex.voaenglish.manager.SignInManager
import com.wkq.lib_base.adapter.KtAdapter

class AudioAdapter(mContext: Context) : KtAdapter<AudioInfo>(mContext) {
    /**
     * Callbacks are called with ?., so taps do nothing until a listener is set.
     */
    var listener: TranslateListener? = null
    /**
     * Colours are resolved once at construction. playColor marks the line being played; engL or
     * engN is chosen by theme for English, and chi is used for Chinese otherwise.
     */
    val playColor: Int = mContext.resources.getColor(R.color.color_english_play)
    val engL = mContext.resources.getColor(R.color.color_english_defult)
    val engN = mContext.resources.getColor(R.color.color_english_n)
    val chi = mContext.resources.getColor(R.color.color_chinese_defult)

    fun setTranslateListener(listener: TranslateListener) {
        this.listener = listener
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is DataBindingViewHolder<*>) {//英语课文 ，添加阅读字数
            if (holder.data is AudioInfo) {
                // The null check keeps the !! on the split size from throwing for rows without
                // English text.
                if (((holder.data as AudioInfo).audioEnglishChapterInfo?.english != null)) {
                    SignInManager.getInstance().readWordCount += (holder.data as AudioInfo).audioEnglishChapterInfo?.english?.split(
                        " "
                    )?.size!!
                }

            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // An unknown viewType leaves this null, and the !! on return then throws a
        // NullPointerException.
        var viewHolder: DataBindingViewHolder<*>? = null
        when (viewType) {
            AudioInfo.TYPE_TITLE_IMG ->{
                val binding: ItemTitleImgBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(mContext),
                    R.layout.item_title_img, parent, false
                )
                viewHolder =
                    DataBindingViewHolder<AudioInfo>(binding.root)
                viewHolder.binding = binding
            }
            AudioInfo.TYPE_ENGLISH_CHAPTER -> {
                val binding: ItemEnglishChapterBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(mContext),
                    R.layout.item_english_chapter, parent, false
                )
                viewHolder =
                    DataBindingViewHolder<AudioInfo>(binding.root)
                viewHolder.binding = binding
            }//文章正文
            AudioInfo.TYPE_VIDEO ->
            {
                val binding: ItemTitleImgBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(mContext),
                    R.layout.item_title_img, parent, false
                )
                // INVISIBLE, unlike GONE, keeps the row's measured space while showing nothing.
                binding.root.visibility = View.INVISIBLE
                viewHolder =
                    DataBindingViewHolder<AudioInfo>(binding.root)
                viewHolder.binding = binding
            }
        }

        return viewHolder!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Data is bound first for every type, so onViewAttachedToWindow can read holder.data; type 3
        // gets nothing beyond this.
        getItem(position)?.let { (holder as DataBindingViewHolder<AudioInfo>).bindData(it) }
        // TYPE_VIDEO has no branch, so its hidden row gets no content.
        when (getItemViewType(position)) {
            AudioInfo.TYPE_TITLE_IMG -> processTitleImg(holder, getItem(position))//标题行
            AudioInfo.TYPE_ENGLISH_CHAPTER -> processItem(
                holder,
                getItem(position),
                position
            )//文章正文
        }

    }

    /**
     * A null item is ignored, but a non-null item must carry audioEnglishChapterInfo or the !!
     * calls throw.
     */
    fun processItem(holder: RecyclerView.ViewHolder, item: AudioInfo?, position: Int) {
        if (item == null) {
            return
        }
        val binding: ItemEnglishChapterBinding =
            (holder as DataBindingViewHolder<*>).binding as ItemEnglishChapterBinding
        // Text is always set, even when hidden. The size in sp from chiSize is applied only when
        // the line is shown.
        binding.tvChina.text = item.audioEnglishChapterInfo!!.chinese
        if (item.audioEnglishChapterInfo!!.isShowChinese) {
            binding.tvChina.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.chiSize)
            binding.tvChina.visibility = View.VISIBLE
        } else {
            binding.tvChina.visibility = View.GONE
        }
        binding.tvEnglish.text = item.audioEnglishChapterInfo!!.english
        if (item.audioEnglishChapterInfo!!.isShowEnglish) {
            binding.tvEnglish.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.engSize)
            binding.tvEnglish.visibility = View.VISIBLE
        } else {
            binding.tvEnglish.visibility = View.GONE
        }

        // Holders are recycled, so each branch sets both colours explicitly; otherwise a playing
        // colour would remain on a reused row.
        if (item.audioEnglishChapterInfo!!.isPlay) {//播放中
            binding.tvEnglish.setTextColor(playColor)
            binding.tvChina.setTextColor(playColor)
        } else {

            if (MvpBaseActivity.isLight) {
                binding.tvEnglish.setTextColor(engL)
            } else    binding.tvEnglish.setTextColor(
                engN
            )
            binding.tvChina.setTextColor(chi)
        }
        // The handlers capture this bind's item and position, and are replaced on the next bind of
        // the holder.
        binding.tvChina.setOnClickListener {
            listener?.changeChapter(item, position)
        }
        binding.tvEnglish.setOnClickListener {
            listener?.changeChapter(item, position)
        }
        // Tapping a word passes the word and lastSelectEndPrecent straight to translate.
        binding.tvEnglish.setOnClickWordListener(
            SelectWordTextView.OnClickWordListener { word, lastSelectEndPrecent ->
                listener?.translate(word, lastSelectEndPrecent)
            }
        )
    }


    /**
     * The item and its audioTitleImgInfo must be non-null. Only IllegalArgumentException from
     * loading the image is caught and printed, so the title stays set when the image fails.
     */
    fun processTitleImg(holder: RecyclerView.ViewHolder, item: AudioInfo?) {
        val binding: ItemTitleImgBinding =
            (holder as DataBindingViewHolder<*>).binding as ItemTitleImgBinding
        binding.tvTitle.text = item!!.audioTitleImgInfo!!.title
        try {
            GlideUtils.loadImage(mContext, item.audioTitleImgInfo!!.img, binding.ivIcon)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

    }


    /**
     * The type comes from the item itself, and a null item here throws.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position)!!.itemType
    }


    interface TranslateListener {
        /**
         * 翻译的实现
         */
        fun translate(world: String, lastSelectEndPrecent: Double)

        /**
         * 课文切换
         */
        fun changeChapter(info: AudioInfo, position: Int)

        /**
         * This overload has a default body returning null, so implementers may leave it out. It
         * differs from the abstract changeChapter only by its parameters.
         */
        fun changeChapter(position: Int): AudioEnglishChapterInfo? {
            return null
        }
    }
}
