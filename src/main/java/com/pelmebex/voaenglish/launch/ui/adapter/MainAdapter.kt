/*
 * Feeds the home pages: setData replaces the list and refreshes everything. Each entry becomes
 * either a bare full-size FrameLayout (the favourites entry, matched by name against VOAF) or an
 * inflated tab and pager layout for a channel. Binding is left to MainHolder, which tells the two
 * apart by whether its binding is null.
 */
package com.pelmebex.voaenglish.launch.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.databinding.LayoutMainSecondaryListBinding
import com.pelmebex.voaenglish.main.entity.TabListBean
import com.pelmebex.voaenglish.main.frame.presenter.VoaSpecialEnglishListPresenter

/**
 * The home's pages: one per channel (its tags and lists), and the favourites page (VOAF).
 */
class MainAdapter : RecyclerView.Adapter<MainHolder>() {
    val mData = TabListBean()

    fun setData(list: TabListBean) {
        mData.clear()
        // Refilling the same mData keeps one list instance; notifyDataSetChanged then rebinds
        // every page.
        mData.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mData.size

    override fun getItemViewType(position: Int): Int =
        if (mData[position].name == VoaSpecialEnglishListPresenter.VOAF) TYPE_FAVORITES else TYPE_CHANNEL

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainHolder {
        if (viewType == TYPE_FAVORITES) {
            val page = FrameLayout(parent.context)
            page.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return MainHolder(page, null)
        }
        val binding: LayoutMainSecondaryListBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.layout_main_secondary_list, parent, false
        )
        return MainHolder(binding.root, binding)
    }

    override fun onBindViewHolder(holder: MainHolder, position: Int) {
        holder.bindData(position, mData[position])
    }

    companion object {
        const val TYPE_CHANNEL = 0
        const val TYPE_FAVORITES = 1
    }
}
