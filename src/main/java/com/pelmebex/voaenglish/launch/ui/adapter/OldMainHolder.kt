/*
 * Wraps a list item view in a VoaSpecialEnglishListView built around it, so the adapter's bind and
 * refresh calls go straight to that view. The item view must be a ViewGroup because the
 * constructor casts it.
 */
package com.pelmebex.voaenglish.launch.ui.adapter

import android.view.View
import android.view.ViewGroup

import com.pelmebex.voaenglish.main.entity.SecondaryTabListBeanItem
import com.pelmebex.voaenglish.main.entity.TabListBeanItem
import com.pelmebex.voaenglish.main.frame.view.VoaSpecialEnglishListView
import com.wkq.lib_base.adapter.KtDataBindingViewHolder

class OldMainHolder(itemView: View) : KtDataBindingViewHolder(itemView) {
    var mView: VoaSpecialEnglishListView =
        VoaSpecialEnglishListView(itemView as ViewGroup)

    fun bindData(position: Int, data: TabListBeanItem) {
        mView.bindData(position, data)
    }

    /**
     * This is the secondary-tab overload; the channel may be null and is passed on unchanged.
     */
    fun bindData(position: Int, data: SecondaryTabListBeanItem, channel: TabListBeanItem?) {
        mView.bindData(position, data, channel)
    }

    fun refresh(b: Boolean) {
        mView.refresh(b)
    }

}
