/*
 * Looks up a single word for the 原文 view. After a connectivity check it builds the query map,
 * wraps the VoaApi translate call in a Logic event, and routes the reply to the view. Failures go
 * to showMessage and successes go to processTranslate, each behind a null check on view.
 */
package com.pelmebex.voaenglish.audio.frame.presenter

import android.content.Context
import com.pelmebex.voaenglish.audio.frame.view.AudioYwView
import com.wkq.base.utils.AlertUtil
import com.wkq.net.ApiRequest
import com.wkq.net.BaseInfo
import com.wkq.net.api.VoaApi
import com.wkq.net.logic.Event
import com.wkq.net.logic.Logic
import com.wkq.net.logic.callback.DataCallback
import com.wkq.net.logic.callback.FailureCallback
import com.wkq.net.logic.callback.SuccessCallback
import com.wkq.net.util.NetworkUtil
import io.reactivex.disposables.Disposable
import java.util.Locale

/**
 * Presenter of the 原文 fragment: word lookup, as AudioPresenter.translate.
 */
class AudioYwPresenter : BaseAudioPresenter<AudioYwView>() {
    /**
     * Holds the most recent lookup; each call replaces it, and earlier events are not cancelled
     * here.
     */
    var event: Event<BaseInfo<String>>? = null

    fun translate(context: Context, world: String) {
        if (!NetworkUtil.isConnectInternet(context)) {
            AlertUtil.showDeftToast(context, "需要连网才可以查词哦～")
            return
        }
        val param = HashMap<String?, Any?>()
        param["type"] = "json"
        // The word is lowercased with the device locale, so "Hello" is sent as "hello".
        param["w"] = world.lowercase(Locale.getDefault())
        event = Logic.create(param)
            .action(object : Logic.Action<HashMap<String?, Any?>, BaseInfo<String>>() {
                override fun action(data: HashMap<String?, Any?>, callback: DataCallback<BaseInfo<String>>): Disposable? {
                    return ApiRequest.service(VoaApi::class.java) { api: VoaApi -> api.translate(data) }
                        .subscribe(context, callback)
                }
            })
            .event()
            .setFailureCallback(object : FailureCallback {
                override fun onFailure(state: Int, message: String?) {
                    view?.showMessage(message)
                }
            })
            .setSuccessCallback(object : SuccessCallback<BaseInfo<String>> {
                override fun onSuccess(result: BaseInfo<String>) {
                    view?.processTranslate(result)
                }
            })
            .start()
    }
}
