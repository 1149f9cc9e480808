/*
 * Holds one audit flag for the whole process. The flag starts at S_ON. getAuditStatus overwrites
 * it with the integer "status" field parsed from the response data, so readers see the default
 * until a successful response is parsed.
 */
package com.pelmebex.voaenglish.manager

import android.content.Context
import com.wkq.net.BaseInfo
import com.wkq.net.logic.Logic
import com.wkq.net.logic.callback.SuccessCallback
import org.json.JSONObject

class StatusManager private constructor() {
    val S_OFF = 0
    val S_ON = 1
    /**
     * Any integer the server returns is stored, not only S_OFF or S_ON.
     */
    var auditStatus = S_ON

    // Requests the audit status for this app and stores the returned "status" value
    fun getAuditStatus(context: Context) {
        val map = HashMap<String, String>()
        map["app"] = "6minuteandroid"
        Logic.create(map)
            .action(AuditStatusAction(context))
            .event()
            .setFailureCallback(AuditStatusFailure())
            .setSuccessCallback(object : SuccessCallback<BaseInfo<String>> {
                override fun onSuccess(info: BaseInfo<String>?) {
                    // If info or its data is null, parsing is skipped and auditStatus keeps its
                    // previous value.
                    info?.data?.let {
                        try {
                            val json = JSONObject(it)
                            // getInt throws on a missing or non-integer "status", and the catch
                            // then leaves the old value in place.
                            auditStatus = json.getInt("status")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })
            .start()
    }

    companion object {
        val instance: StatusManager = StatusManagerHolder.holder
    }

    /**
     * instance always returns this single holder-created StatusManager.
     */
    private object StatusManagerHolder {
        val holder = StatusManager()
    }
}
