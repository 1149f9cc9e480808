package com.pelmebex.voaenglish.event

/**
 * The transcript text size: "小", "中", "大" or "特大".
 */
class ChangeTextSizeEvent(val mode: String)
