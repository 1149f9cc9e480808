package com.pelmebex.voaenglish.audio.frame.view

import android.graphics.Bitmap

/**
 * Receives the composed share image.
 */
interface GetBitMap {
    fun getBitMap(bitmap: Bitmap)
}
