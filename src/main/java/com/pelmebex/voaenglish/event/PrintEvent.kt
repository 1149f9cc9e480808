package com.pelmebex.voaenglish.event

/**
 * Asks the article screen to export the article as a PDF.
 */
class PrintEvent
