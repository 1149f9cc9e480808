/*
 * Stores the subscribed channel names in shared preferences as a Gson JSON array, and every write
 * sets isChanged. Each read of subscriptions parses a fresh LinkedHashSet, so changes to a
 * returned set are not stored until the set is assigned back.
 */
package com.pelmebex.voaenglish.manager

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelmebex.common.utils.SharedPreferencesHelper

/**
 * The channels the user subscribed to (kept in preferences) and the flag that makes the home tabs
 * reload.
 */
class TabDataManager private constructor() {
    var isChanged = false

    var subscriptions: MutableSet<String>
        get() {
            val value = SharedPreferencesHelper.instance.getValue(KEY_SUBSCRIPTIONS)
            if (TextUtils.isEmpty(value)) return LinkedHashSet()
            return Gson().fromJson(value, object : TypeToken<LinkedHashSet<String>>() {}.type)
        }
        set(value) {
            SharedPreferencesHelper.instance.setValue(KEY_SUBSCRIPTIONS, Gson().toJson(value))
            // Nothing in this class clears the flag, so it stays true until a caller sets it to
            // false.
            isChanged = true
        }

    fun isSubscribe(name: String?): Boolean {
        // Reads and parses the stored JSON again on every call.
        return name != null && subscriptions.contains(name)
    }

    companion object {
        const val KEY_SUBSCRIPTIONS = "subscribeTabs"
        private val instance = TabDataManager()

        fun getInstance(): TabDataManager = instance
    }
}
