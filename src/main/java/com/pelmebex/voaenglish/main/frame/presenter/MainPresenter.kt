/*
 * Runs the main screen's version check and forwards permission requests to MainView. updateVersion
 * builds a one-step Logic chain around VoaApi.getVersion and keeps the resulting event so cancel
 * can stop it; results reach the view only while one is attached.
 */
package com.pelmebex.voaenglish.main.frame.presenter

import android.content.Context

import com.pelmebex.voaenglish.launch.frame.presenter.PermissionPresenter
import com.pelmebex.voaenglish.main.frame.view.MainView
import com.wkq.net.ApiBuild
import com.wkq.net.ApiRequest
import com.wkq.net.BaseInfo
import com.wkq.net.api.VoaApi
import com.wkq.net.logic.Event
import com.wkq.net.logic.Logic
import com.wkq.net.logic.callback.DataCallback
import com.wkq.net.logic.callback.SuccessCallback

import io.reactivex.disposables.Disposable

class MainPresenter : PermissionPresenter<MainView>() {
    /**
     * Holds the latest version-check event; each updateVersion call replaces it, so cancel reaches
     * only the most recent request.
     */
    var event: Event<BaseInfo<String>>? = null

    /**
     * 检查新版本，结果交给 MainView.updateVersion
     */
    fun updateVersion(context: Context) {
        val map = HashMap<String, String>()
        // The app key sent with the check is fixed.
        map["app"] = "6minuteandroid"
        event = Logic.create(map)
            .action(object : Logic.Action<HashMap<String, String>, BaseInfo<String>>() {
                override fun action(data: HashMap<String, String>, callback: DataCallback<BaseInfo<String>>): Disposable {
                    return ApiRequest.serviceWB(VoaApi::class.java, ApiBuild.Api<VoaApi, BaseInfo<String>> { api -> api.getVersion(data) })
                        .subscribe(context, callback)
                }
            })
            .event()
            .setSuccessCallback(SuccessCallback { view?.updateVersion(it) })
            .start()
    }

    /**
     * 取消网络请求
     */
    fun cancel() {
        // Does nothing before the first updateVersion, since event is still null.
        event?.cencel()
    }

    override fun showPermission(needList: List<String>, requestCode: Int) {
        view?.showPermission(needList, requestCode)
    }
}
