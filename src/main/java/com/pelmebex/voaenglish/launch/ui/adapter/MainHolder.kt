/*
 * For the favourites page, the holder builds a VoaSpecialEnglishListView over its FrameLayout once
 * and reuses it. For a channel, it attaches itself to its MainSecondaryPresenter and asks for the
 * channel's tags, which come back through onGetTabList. That callback installs a new pager adapter
 * and, when tags exist, a TabLayoutMediator that names each tab by its tagName.
 */
package com.pelmebex.voaenglish.launch.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayoutMediator
import com.pelmebex.voaenglish.databinding.LayoutMainSecondaryListBinding
import com.pelmebex.voaenglish.event.SelectTabEvent
import com.pelmebex.voaenglish.main.entity.SecondaryTabListBean
import com.pelmebex.voaenglish.main.entity.TabListBeanItem
import com.pelmebex.voaenglish.main.frame.presenter.MainSecondaryPresenter
import com.pelmebex.voaenglish.main.frame.view.MainSecondaryView
import com.pelmebex.voaenglish.main.frame.view.VoaSpecialEnglishListView

/**
 * One home page. A channel shows a list per tag, or one list when it has no tags; the favourites
 * page (binding null) shows the favourite articles.
 */
class MainHolder(itemView: View, val binding: LayoutMainSecondaryListBinding?) :
    RecyclerView.ViewHolder(itemView), MainSecondaryView {
    val presenter = MainSecondaryPresenter()
    var data: TabListBeanItem? = null
    var listView: VoaSpecialEnglishListView? = null
    var mediator: TabLayoutMediator? = null

    fun bindData(position: Int, data: TabListBeanItem) {
        this.data = data
        if (binding == null) {
            // Created once per holder, so a recycled favourites page keeps its list view.
            if (listView == null) listView = VoaSpecialEnglishListView(itemView as ViewGroup)
            listView!!.bindData(position, data)
            return
        }
        presenter.attachView(this)
        presenter.getData(data, itemView.context)
    }

    override fun onGetTabList(data: SecondaryTabListBean) {
        val binding = binding ?: return
        // This is the channel bound at callback time; every page of the inner adapter uses it.
        val channel = this.data
        binding.tabSecondary.visibility = if (data.isEmpty()) View.GONE else View.VISIBLE
        binding.vpSecondary.adapter = object : RecyclerView.Adapter<OldMainHolder>() {
            // There is always at least one page: no tags gives a single page for the whole
            // channel, and three tags give three pages.
            override fun getItemCount(): Int = if (data.isEmpty()) 1 else data.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OldMainHolder {
                val page = FrameLayout(parent.context)
                // ViewPager2 requires pages that fill it, hence MATCH_PARENT.
                page.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return OldMainHolder(page)
            }

            override fun onBindViewHolder(holder: OldMainHolder, position: Int) {
                if (data.isEmpty()) {
                    // channel!! requires bindData to have run before the tags arrive.
                    holder.bindData(position, channel!!)
                } else {
                    holder.bindData(position, data[position], channel)
                }
            }
        }
        // A mediator from an earlier bind is detached; with no tags, none replaces it.
        mediator?.detach()
        mediator = null
        if (data.isNotEmpty()) {
            mediator = TabLayoutMediator(binding.tabSecondary, binding.vpSecondary) { tab, position ->
                tab.text = data[position].tagName
            }
            mediator!!.attach()
        }
    }

    /** Shows the channel's first list. */
    fun setCurrentItem(event: SelectTabEvent) {
        // The favourites page has no binding, so nothing moves there.
        binding?.vpSecondary?.setCurrentItem(0, true)
    }
}
