/*
 * Shared base for presenters that load the top-level tab list and narrow it to subscribed tabs.
 * checkTabList requests the list with fixed app and subtags parameters. A non-empty parsed result
 * replaces the copy stored in the database and goes to the given view. A failure, null data, or a
 * null or empty parse sends defaultTabList instead. defaultTabList reads the stored copy first and
 * falls back to one built-in entry.
 */
package com.pelmebex.voaenglish.main.frame.presenter

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import com.google.android.gms.common.util.CollectionUtils
import com.google.gson.Gson
import com.pelmebex.common.base.BasePresenter
import com.pelmebex.voaenglish.main.entity.TabListBean
import com.pelmebex.voaenglish.main.frame.view.IVoaSpecialEnglishView
import com.pelmebex.voaenglish.manager.TabDataManager
import com.wkq.database.utils.DbUtil
import com.wkq.net.BaseInfo
import com.wkq.net.logic.Event
import com.wkq.net.logic.Logic
import com.wkq.net.logic.callback.FailureCallback
import com.wkq.net.logic.callback.SuccessCallback

import java.util.HashMap

abstract class VoaSpecialEnglishBasePresenter<V : IVoaSpecialEnglishView?> : BasePresenter<V>() {
    var event: Event<BaseInfo<String>>? = null
    /**
     * Results go to the view passed in here, not to the presenter's attached view.
     */
    fun checkTabList(mActivity: Activity, view: IVoaSpecialEnglishView) {
        val map: MutableMap<String, String> = HashMap()
        map["app"] = "androidsixminenglish1"
        map["subtags"] = "1"
        event = Logic.create(map).action(CheckTabListAction(mActivity))
            .event().setFailureCallback(object : FailureCallback {
            override fun onFailure(state: Int, message: String?) {
                view.onGetTabList(defaultTabList(mActivity))
            }
        }).setSuccessCallback(object : SuccessCallback<BaseInfo<String>> {
            override fun onSuccess(t: BaseInfo<String>?) {
                if (t?.data != null) {
                    val bean =
                        Gson().fromJson(t.data, TabListBean::class.java)
                    if (bean != null && !bean.isEmpty()) {
                        // 先删除数据库中存在的数据
                        DbUtil.delTabListBean(mActivity)
                        // The parsed bean is stored again as JSON, the same form that
                        // defaultTabList parses back.
                        DbUtil.insertTabListBean(mActivity, Gson().toJson(bean))
                        view.onGetTabList(bean)
                    } else {
                        view.onGetTabList(defaultTabList(mActivity))
                    }
                } else {
                    view.onGetTabList(defaultTabList(mActivity))
                }

            }
        }).start()
    }

    /**
     * Filters in list order, so the kept tabs keep their order. Example: with tabs A, B and C
     * where only C is subscribed, the result is [C]. When none is subscribed, the original list
     * object itself is returned, so a non-empty input never yields an empty result.
     */
    fun fliterData(orginData: TabListBean): TabListBean {
        val save = TabListBean()
        for (i in orginData.indices) {
            val voaBean = orginData[i]
            if (TabDataManager.getInstance().isSubscribe(voaBean.name)) {
                save.add(voaBean);
            }
        }
        if (CollectionUtils.isEmpty(save)) {
            return orginData
        }
        return save
    }

    private fun defaultTabList(mActivity: Context): TabListBean {
        val oldString = DbUtil.getTabListBean(mActivity)
        var tabListBean: TabListBean? = null
        if (!TextUtils.isEmpty(oldString)) {
            try {
                tabListBean = Gson().fromJson(oldString, TabListBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (tabListBean != null) {
            return tabListBean
        }
        // The built-in fallback is a single tab entry.
        return Gson().fromJson(
            "[{\"publisherName\":\"BBC\",\"description\":\"每日最新BBC英语听力\",\"name\":\"6minuteenglish\",\"icon\":\"http://files.example/c540cd5d3358f706d534.png\"}]\n",
            TabListBean::class.java
        )
    }

}
