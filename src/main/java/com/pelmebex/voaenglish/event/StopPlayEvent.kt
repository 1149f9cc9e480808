package com.pelmebex.voaenglish.event

import com.wkq.net.model.VoaInfo

/**
 * Posted when an article is opened: playback of any other article stops.
 */
class StopPlayEvent(val info: VoaInfo?)
