package com.pelmebex.voaenglish.audio.frame.model

/**
 * 标题和图片
 */
class AudioTitleImgInfo(val title: String, val img: String)
