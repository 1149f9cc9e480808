/*
 * Stores favourites as one JSON list under a single preference key. Every read parses a fresh
 * list, so add and remove edit that copy and write it back through save.
 */
package com.pelmebex.voaenglish.manager

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelmebex.common.utils.SharedPreferencesHelper
import com.wkq.net.model.VoaInfo

/**
 * The favourite articles, newest first, kept in preferences; an article is known by its audio URL.
 */
class FavoriteManager private constructor() {

    val favorites: MutableList<VoaInfo>
        get() {
            val value = SharedPreferencesHelper.instance.getValue(KEY_FAVORITES)
            // When nothing is stored yet, the result is an empty list.
            if (TextUtils.isEmpty(value)) return ArrayList()
            return Gson().fromJson(value, object : TypeToken<ArrayList<VoaInfo>>() {}.type)
        }

    fun isFavorited(info: VoaInfo?): Boolean {
        return info?.data != null && favorites.any { it.data?.url == info.data.url }
    }

    fun addFavorited(info: VoaInfo) {
        val list = favorites
        // Dropping any entry with the same URL first means re-adding moves it to the front: [B, A]
        // plus A gives [A, B].
        list.removeAll { it.data?.url == info.data?.url }
        list.add(0, info)
        save(list)
    }

    fun removeFavorited(info: VoaInfo) {
        val list = favorites
        // An article with null data matches every stored entry whose URL is null.
        list.removeAll { it.data?.url == info.data?.url }
        save(list)
    }

    private fun save(list: List<VoaInfo>) {
        SharedPreferencesHelper.instance.setValue(KEY_FAVORITES, Gson().toJson(list))
    }

    companion object {
        const val KEY_FAVORITES = "favoriteArticles"
        private val instance = FavoriteManager()

        fun getInstance(): FavoriteManager = instance
    }
}
