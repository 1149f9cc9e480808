package com.pelmebex.voaenglish.event

/**
 * Asks the article screen to open the read-along page.
 */
class CpEvent
