package com.pelmebex.voaenglish.event

/**
 * Starts intensive listening on the article screen.
 */
class JingTingEvent
