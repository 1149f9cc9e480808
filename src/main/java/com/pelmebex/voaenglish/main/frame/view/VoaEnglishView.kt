/*
 * Sets up the two-page main screen in a ViewPager2. The page list gives each page's title, and a
 * view type equal to its position picks the holder: the home page at 0 and the me page otherwise.
 * TabLayoutMediator ties the tab bar to the pager. Swiping is turned off, so pages change only
 * through the tabs.
 */
package com.pelmebex.voaenglish.main.frame.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayoutMediator
import com.pelmebex.common.ui.widget.BaseMvpView
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.launch.ui.adapter.VoaMainHolder
import com.pelmebex.voaenglish.launch.ui.adapter.VoaMeHolder
import com.pelmebex.voaenglish.main.entity.TabListBeanItem
import com.pelmebex.voaenglish.main.ui.fragment.VoaEnglishFragment

/**
 * The home page (channel tabs) and the me page, switched by the bottom tabs.
 */
class VoaEnglishView(val mFragment: VoaEnglishFragment) : BaseMvpView {
    /**
     * Only the names are used, both as tab titles and as the data handed to each holder's
     * bindData.
     */
    val pages = listOf(
        TabListBeanItem(null, null, "首页", null),
        TabListBeanItem(null, null, "我的", null)
    )

    override fun initView() {
        val activity = mFragment.requireActivity()
        val viewPager = mFragment.binding.vpMain
        viewPager.isUserInputEnabled = false
        // Keeps the neighbouring page alive, so with two pages neither is dropped when switching.
        viewPager.offscreenPageLimit = 1
        viewPager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int = pages.size

            // Each position is its own view type, so the two pages never share a holder.
            override fun getItemViewType(position: Int): Int = position

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                return if (viewType == 0) {
                    VoaMainHolder(inflater.inflate(R.layout.item_voa_main, parent, false), activity)
                } else {
                    VoaMeHolder(inflater.inflate(R.layout.item_voa_me, parent, false), activity)
                }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                when (holder) {
                    is VoaMainHolder -> holder.bindData(position, pages[position])
                    is VoaMeHolder -> holder.bindData(position, pages[position])
                }
            }
        }
        TabLayoutMediator(mFragment.binding.tabMain, viewPager) { tab, position ->
            tab.text = pages[position].name
        }.attach()
    }
}
