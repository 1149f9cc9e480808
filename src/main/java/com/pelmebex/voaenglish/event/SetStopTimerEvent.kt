package com.pelmebex.voaenglish.event

/**
 * Sleep timer in seconds; 0 or less cancels it.
 */
class SetStopTimerEvent(val time: Long)
