/*
 * Only logs the failure code and message under the tag StatusManager; nothing else changes.
 */
package com.pelmebex.voaenglish.manager

import android.util.Log
import com.wkq.net.logic.callback.FailureCallback

/**
 * 审核状态获取失败：保留原来的状态
 */
class AuditStatusFailure : FailureCallback {
    override fun onFailure(state: Int, message: String?) {
        Log.w("StatusManager", "audit status failed: $state $message")
    }
}
