package com.pelmebex.common.ui.widget

import androidx.lifecycle.LifecycleObserver

/**
 * MVP view: its @OnLifecycleEvent methods run once its host adds it to a lifecycle.
 */
interface BaseMvpView : LifecycleObserver {
    fun initView()
}
