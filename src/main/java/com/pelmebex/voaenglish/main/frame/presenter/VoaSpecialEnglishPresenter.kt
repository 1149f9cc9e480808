/*
 * Adds a user-data request and cancellation to the tab-list base presenter. getUserData reads the
 * stored user from the database and signs the user open id with the current time into an MD5
 * token. It sends these with the app package name. On failure the attached view shows the error
 * text; on success the raw reply goes to setUserData. cancel stops whichever of the tab and user
 * requests exists.
 */
package com.pelmebex.voaenglish.main.frame.presenter

import android.content.Context

import com.pelmebex.common.utils.AppUtil
import com.pelmebex.voaenglish.main.frame.view.VoaSpecialEnglishView
import com.wkq.database.dao.VoaUserInfo
import com.wkq.database.utils.DbUtil
import com.wkq.net.BaseInfo
import com.wkq.net.logic.Event
import com.wkq.net.logic.Logic
import com.wkq.net.logic.callback.FailureCallback
import com.wkq.net.logic.callback.SuccessCallback
import com.wkq.net.util.MangoUtils

import java.util.HashMap

class VoaSpecialEnglishPresenter :
    VoaSpecialEnglishBasePresenter<VoaSpecialEnglishView?>() {
    var eventUser: Event<BaseInfo<String>>? = null

    fun cancel() {
        if (event != null) {
            event!!.cencel()
        }
        if (eventUser != null) eventUser!!.cencel()
    }

    fun getUserData(activity: Context?) {
        val map: MutableMap<String, String?> = HashMap()
        val user: VoaUserInfo = DbUtil.getUserInfo(activity)
        // The same timestamp goes into both the token and the timestamp parameter, so the two
        // match.
        val timestamp = System.currentTimeMillis()
        val token: String = MangoUtils.md5("YOUR_SALT--" + user.userOpenId + timestamp + "--YOUR_SALT")
        map["userid"] = user.userOpenId
        map["timestamp"] = timestamp.toString() + ""
        map["token"] = token
        map["app"] = AppUtil.getAppPackageName(activity)
        eventUser = Logic.create(map).action(GetUserDataAction(activity)).event()
                .setFailureCallback(object : FailureCallback {
                    override fun onFailure(key: Int, value: String?) {
                        if (view != null) view!!.showMessage(value!!)
                    }
                })
                .setSuccessCallback(SuccessCallback { baseInfo -> if (view != null) (view as VoaSpecialEnglishView).setUserData(baseInfo) }).start()
    }

}
