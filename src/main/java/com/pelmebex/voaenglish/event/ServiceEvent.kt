package com.pelmebex.voaenglish.event

/**
 * A command from intensive listening to the article player: 0 replay the sentence, 1 next
 * sentence (cb gets its English, or null after the last), 2 restore, 3 pause, 4 resume.
 */
class ServiceEvent(val type: Int, val cb: ((String?) -> Unit)? = null)
