package com.pelmebex.voaenglish.event

/**
 * Intensive listening settings: speed such as "1.0x" and a play mode such as "3次".
 */
class JingTingSettingEvent(val speed: String, val circle: String)
