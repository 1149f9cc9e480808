package com.pelmebex.voaenglish.audio.frame.presenter

import com.pelmebex.common.base.BasePresenter

/**
 * Common base of the article presenters.
 */
abstract class BaseAudioPresenter<V> : BasePresenter<V>()
