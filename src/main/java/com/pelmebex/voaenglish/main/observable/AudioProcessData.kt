package com.pelmebex.voaenglish.main.observable

/**
 * A change from the article settings: type 1 language, 2 play mode, 4 speed.
 */
data class AudioProcessData(val type: Int, val data: String)
