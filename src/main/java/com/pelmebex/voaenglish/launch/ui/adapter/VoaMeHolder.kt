/*
 * Sets up a list page that holds a top bar and the MenuFragment, and does all of it once in the
 * constructor. The bar gets a fixed title and a color chosen from the base activity's shared
 * isLight flag. MenuFragment then replaces the contents of the fragment_me container. bindData is
 * empty, so rebinding never repeats this setup.
 */
package com.pelmebex.voaenglish.launch.ui.adapter

import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.pelmebex.common.ui.activity.MvpBaseActivity
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.main.entity.TabListBeanItem
import com.pelmebex.voaenglish.main.ui.fragment.MenuFragment
import com.qmuiteam.qmui.widget.QMUITopBar

class VoaMeHolder(itemView: View, val mActivity: FragmentActivity) :
    RecyclerView.ViewHolder(itemView) {
    fun bindData(position: Int, data: TabListBeanItem) {


    }

    init {
        val mTopBar =
            itemView.findViewById<QMUITopBar>(R.id.includeToolbar)
        mTopBar.setTitle("我的")
        if (MvpBaseActivity.isLight) {
            mTopBar.setBackgroundColor(itemView.resources.getColor(R.color.color_00B31E))
        } else {
            mTopBar.setBackgroundColor(itemView.resources.getColor(R.color.black))
        }
        // Each new holder commits a fresh fragment into the same container id, replacing any
        // fragment already in it.
        val meFragment = MenuFragment.newInstance()
        mActivity.supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.fragment_me,
                    meFragment,
                    "MenuFragment"
                ).commitAllowingStateLoss()
    }



}
