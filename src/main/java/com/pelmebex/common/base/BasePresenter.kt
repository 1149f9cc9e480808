package com.pelmebex.common.base

/**
 * MVP presenter base: holds the view that MvpBaseActivity / MvpBindingFragment attach.
 */
open class BasePresenter<V> {
    var view: V? = null

    val isViewAttached: Boolean
        get() = view != null

    fun attachView(view: V) {
        this.view = view
    }
}
