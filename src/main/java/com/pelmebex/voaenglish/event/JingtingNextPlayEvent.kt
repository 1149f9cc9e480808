package com.pelmebex.voaenglish.event

/**
 * Posted each time the article screen moves to another sentence.
 */
class JingtingNextPlayEvent
