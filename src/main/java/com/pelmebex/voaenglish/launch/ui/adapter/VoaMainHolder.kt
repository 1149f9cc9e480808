/*
 * Fills a list page with the main fragment: each bindData call puts a new
 * VoaSpecialEnglishFragment into the activity's ifRoom container, replacing whatever was there,
 * and ignores position and data.
 */
package com.pelmebex.voaenglish.launch.ui.adapter

import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.main.entity.TabListBeanItem
import com.pelmebex.voaenglish.main.ui.fragment.VoaSpecialEnglishFragment

class VoaMainHolder(itemView: View, val mActivity: FragmentActivity) : RecyclerView.ViewHolder(itemView) {
    fun bindData(position: Int, data: TabListBeanItem) {
        val homeFragment = VoaSpecialEnglishFragment.newInstance()
        mActivity.supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.ifRoom,
                    homeFragment,
                    "VoaSpecialEnglishFragment"
                ).commitAllowingStateLoss()
    }

}
