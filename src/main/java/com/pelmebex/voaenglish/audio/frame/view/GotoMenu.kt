package com.pelmebex.voaenglish.audio.frame.view

/**
 * Closes the article screen and goes back to the main menu.
 */
class GotoMenu
