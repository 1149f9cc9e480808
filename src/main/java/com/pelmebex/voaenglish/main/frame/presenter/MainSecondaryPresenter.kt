/*
 * Loads the secondary tab list for one publisher and reports each outcome to the attached view
 * through onGetTabList. getData sends the tab's name as the publisher parameter through the Logic
 * and Event request chain. A non-null parsed reply is cached as raw JSON in shared preferences and
 * then delivered. A failure, null data or a null parse delivers defaultTabList instead. That
 * fallback prefers the last cached JSON and otherwise parses a built-in list.
 */
package com.pelmebex.voaenglish.main.frame.presenter

import android.content.Context
import android.text.TextUtils

import com.google.gson.Gson
import com.pelmebex.common.base.BasePresenter
import com.pelmebex.common.utils.SharedPreferencesHelper
import com.pelmebex.voaenglish.main.entity.SecondaryTabListBean
import com.pelmebex.voaenglish.main.entity.TabListBeanItem
import com.pelmebex.voaenglish.main.frame.view.MainSecondaryView
import com.wkq.net.BaseInfo
import com.wkq.net.logic.Event
import com.wkq.net.logic.Logic
import com.wkq.net.logic.callback.FailureCallback
import com.wkq.net.logic.callback.SuccessCallback

import java.util.HashMap

class MainSecondaryPresenter : BasePresenter<MainSecondaryView?>() {
    var tabData: TabListBeanItem? = null
    /**
     * Holds the most recent request; each getData call overwrites it.
     */
    var event: Event<BaseInfo<String>>? = null
    var itemDatas: SecondaryTabListBean? = null

    fun getData(data: TabListBeanItem, context: Context) {
        val map: MutableMap<String, String?> = HashMap()
        map["publisher"] = data.name
        // The request is built, given both callbacks and started in one chain, so its outcome
        // arrives later through the callbacks below.
        event = Logic.create(map).action(GetSecondaryTabsAction(context)).event()
            .setFailureCallback(object : FailureCallback {
                override fun onFailure(state: Int, message: String?) {
                    view!!.onGetTabList(defaultTabList)
                }
            })
            .setSuccessCallback(object : SuccessCallback<BaseInfo<String>> {
                override fun onSuccess(baseInfo: BaseInfo<String>?) {
                    if (baseInfo?.data != null) {
                        val bean = Gson().fromJson(baseInfo.data, SecondaryTabListBean::class.java)
                        if (bean != null) {
                            // The cache is written only after a successful parse, so
                            // defaultTabList, which reads the same key, gets JSON that has already
                            // parsed once.
                            SharedPreferencesHelper.instance.setValue("getSecondaryTabsString", baseInfo.data!!)
                            view!!.onGetTabList(bean)
                        } else {
                            view!!.onGetTabList(defaultTabList)
                        }
                    } else {
                        view!!.onGetTabList(defaultTabList)
                    }
                }
            }).start()
    }

    // Cached secondary tabs, falling back to a built-in list
    private val defaultTabList: SecondaryTabListBean
        get() {
            // This is read on every access. An empty or missing cached string skips parsing, and a
            // parse exception is printed and ignored, so the built-in list is used instead.
            val oldString = SharedPreferencesHelper.instance.getValue("getSecondaryTabsString")
            var sercondaryTabListBean: SecondaryTabListBean? = null
            if (!TextUtils.isEmpty(oldString)) {
                try {
                    sercondaryTabListBean = Gson().fromJson(oldString, SecondaryTabListBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (sercondaryTabListBean != null) {
                return sercondaryTabListBean
            }
            // The built-in fallback has six entries, each with a tagId and a tagName.
            return Gson().fromJson(
                "[{\"tagId\":\"60fe79b123353c0ba5417060\",\"tagName\":\"六分钟英语\"},{\"tagId\":\"60fe7c7634bfda01e0ecd1c8\",\"tagName\":\"随身英语\"}," +
                        "{\"tagId\":\"60fe7ae823353c0ba54172c1\",\"tagName\":\"地道英语\"},{\"tagId\":\"60fe7d4a34bfda01e0ecd303\",\"tagName\":\"News\"}," +
                        "{\"tagId\":\"60fe7d3a23353c0ba5417763\",\"tagName\":\"英语大破解\"},{\"tagId\":\"6100dd3823353c0ba54aa100\",\"tagName\":\"一分钟英语\"}]",
                SecondaryTabListBean::class.java
            )
        }

}
