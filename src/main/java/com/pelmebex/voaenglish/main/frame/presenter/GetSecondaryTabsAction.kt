/*
 * Fetches one channel's tags through VoaApi.getSecondaryTabs, passing the caller's map unchanged,
 * and reports the raw BaseInfo reply to the callback; the returned Disposable is how the caller
 * stops the request.
 */
package com.pelmebex.voaenglish.main.frame.presenter

import android.content.Context
import com.wkq.net.ApiBuild
import com.wkq.net.ApiRequest
import com.wkq.net.BaseInfo
import com.wkq.net.api.VoaApi
import com.wkq.net.logic.Logic
import com.wkq.net.logic.callback.DataCallback
import io.reactivex.disposables.Disposable

/**
 * 获取频道的二级标签
 */
class GetSecondaryTabsAction(private val context: Context) : Logic.Action<Map<String, String?>, BaseInfo<String>>() {
    override fun action(data: Map<String, String?>, callback: DataCallback<BaseInfo<String>>): Disposable {
        return ApiRequest.serviceWB(VoaApi::class.java, ApiBuild.Api<VoaApi, BaseInfo<String>> { api -> api.getSecondaryTabs(data) })
            .subscribe(context, callback)
    }
}
