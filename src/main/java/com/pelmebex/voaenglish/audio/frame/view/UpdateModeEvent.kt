/*
 * Immutable event that carries the name of a newly chosen mode.
 */
package com.pelmebex.voaenglish.audio.frame.view

data class UpdateModeEvent(
    val newMode: String
)
