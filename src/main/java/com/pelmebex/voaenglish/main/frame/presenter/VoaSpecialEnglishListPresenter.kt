/*
 * Requests a page of articles for a channel, optionally narrowed to a tag, and turns the reply's
 * JSON string into VoaInfo objects for VoaSpecialEnglishListView.onGetData. A network failure
 * reaches the view as a null list with the message. Any reply that arrives reaches it as a list,
 * empty if parsing fails.
 */
package com.pelmebex.voaenglish.main.frame.presenter

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelmebex.common.base.BasePresenter
import com.pelmebex.voaenglish.main.frame.view.VoaSpecialEnglishListView
import com.wkq.net.ApiBuild
import com.wkq.net.ApiRequest
import com.wkq.net.BaseInfo
import com.wkq.net.api.VoaApi
import com.wkq.net.logic.Logic
import com.wkq.net.logic.callback.DataCallback
import com.wkq.net.logic.callback.FailureCallback
import com.wkq.net.logic.callback.SuccessCallback
import com.wkq.net.model.VoaInfo
import io.reactivex.disposables.Disposable

/**
 * Loads one page of a channel's (or a channel tag's) articles.
 */
class VoaSpecialEnglishListPresenter : BasePresenter<VoaSpecialEnglishListView>() {
    fun getData(context: Context, publisher: String?, tagId: String?, page: Int) {
        val map: MutableMap<String, String?> = HashMap()
        map["publisher"] = publisher
        // Without a tag the key is left out, so the request covers the whole channel.
        if (tagId != null) map["tagId"] = tagId
        map["page"] = page.toString()
        map["pageSize"] = PAGE_SIZE.toString()
        Logic.create(map).action(GetArticleListAction(context)).event()
            .setFailureCallback(FailureCallback { _, message -> view?.onGetData(page, null, message) })
            .setSuccessCallback(SuccessCallback<BaseInfo<String>> { info ->
                val list: List<VoaInfo>? = try {
                    // A null data string makes Gson return null, which, like a parse error,
                    // becomes an empty list below; the view then sees fewer than PAGE_SIZE items
                    // and stops paging.
                    Gson().fromJson(info?.data, object : TypeToken<List<VoaInfo>>() {}.type)
                } catch (e: Exception) {
                    null
                }
                view?.onGetData(page, list ?: ArrayList(), null)
            }).start()
    }

    class GetArticleListAction(private val context: Context) : Logic.Action<Map<String, String?>, BaseInfo<String>>() {
        override fun action(data: Map<String, String?>, callback: DataCallback<BaseInfo<String>>): Disposable {
            return ApiRequest.serviceWB(VoaApi::class.java, ApiBuild.Api<VoaApi, BaseInfo<String>> { api -> api.getArticleList(data) })
                .subscribe(context, callback)
        }
    }

    companion object {
        /** The favourites page's channel name, also its tab title. */
        const val VOAF = "收藏"
        /**
         * The view compares each page's size with this to decide whether another page may exist.
         */
        const val PAGE_SIZE = 10
    }
}
