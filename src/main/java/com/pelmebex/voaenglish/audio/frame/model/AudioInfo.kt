/*
 * Holds one list item for the listening screen: either picture-and-title data with an English
 * chapter, or a video URL, with itemType telling them apart through the TYPE_ constants. Font
 * sizes for English and Chinese text are worked out on each read from one shared size mode. That
 * mode is read from preferences once, when the companion object is first used, so every item shows
 * the same sizes.
 */
package com.pelmebex.voaenglish.audio.frame.model

import com.pelmebex.common.utils.SharedPreferencesHelper
import com.pelmebex.voaenglish.application.VoaApplication

/**
 * 听力信息类
 */
class AudioInfo {
    var itemType: Int = 0
    var audioTitleImgInfo: AudioTitleImgInfo? = null
    var audioEnglishChapterInfo: AudioEnglishChapterInfo? = null
    var videoUrl: String? = null

    // 构造
    // 图片和标题数据
    constructor(itemType: Int, audioTitleImgInfo: AudioTitleImgInfo?, audioEnglishChapterInfo: AudioEnglishChapterInfo?) {
        this.itemType = itemType
        this.audioTitleImgInfo = audioTitleImgInfo
        this.audioEnglishChapterInfo = audioEnglishChapterInfo
    }

    // 视频数据
    constructor(itemType: Int, videoUrl: String?) {
        this.itemType = itemType
        this.videoUrl = videoUrl
    }

    // 英文大小
    val engSize: Float
        get() = when (textSizeMode) {
            "大" -> 20f
            "特大" -> 22f
            "中" -> 18f
            else -> 16f
        }

    // 中文大小
    val chiSize: Float
        get() = when (textSizeMode) {
            "大" -> 18f
            "特大" -> 20f
            "中" -> 16f
            else -> 14f
        }

    companion object {

        /**
         * Any value other than the three recognised labels, including empty, gives the smallest
         * sizes: 16 for English and 14 for Chinese.
         */
        var textSizeMode = ""

        init {
            textSizeMode = SharedPreferencesHelper.getInstance(VoaApplication.appContext).getValue("textsize")
        }

        const val TYPE_TITLE_IMG = 1
        const val TYPE_ENGLISH_CHAPTER = 2
        const val TYPE_VIDEO = 3
    }
}
