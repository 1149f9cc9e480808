package com.pelmebex.voaenglish.main.frame.presenter

import androidx.lifecycle.LifecycleObserver
import com.pelmebex.common.base.BasePresenter
import com.pelmebex.voaenglish.main.frame.view.VoaEnglishView

/**
 * Presenter of the home and me pages; they make no requests of their own.
 */
class VoaEnglishPresenter : BasePresenter<VoaEnglishView>(), LifecycleObserver {
    fun cancel() {
    }
}
