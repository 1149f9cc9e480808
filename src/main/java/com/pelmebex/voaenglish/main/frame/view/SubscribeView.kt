/*
 * Builds the subscribe list: initView attaches the adapter and asks the presenter for the
 * channels, and onGetTabList flattens them into rows, each publisher name followed by its
 * channels. rows and selected are the shared state the adapter reads. A tap flips the channel name
 * in selected, writes the set back to TabDataManager and redraws that row.
 */
package com.pelmebex.voaenglish.main.frame.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelmebex.common.base.adapter.DataBindingViewHolder
import com.pelmebex.common.utils.GlideUtils
import com.pelmebex.voaenglish.R
import com.pelmebex.voaenglish.databinding.ItemSubcribeItemBinding
import com.pelmebex.voaenglish.databinding.ItemSubcribeTitleBinding
import com.pelmebex.voaenglish.main.entity.TabListBean
import com.pelmebex.voaenglish.main.entity.TabListBeanItem
import com.pelmebex.voaenglish.main.ui.activity.SubscribeActivity
import com.pelmebex.voaenglish.manager.TabDataManager

/**
 * The channels grouped by publisher; a tap subscribes or unsubscribes one, and the home tabs
 * follow.
 */
class SubscribeView(val mActivity: SubscribeActivity) : IVoaSpecialEnglishView, View.OnClickListener {
    /**
     * Mixed rows: a String is a publisher header and a TabListBeanItem is a channel;
     * getItemViewType relies on this.
     */
    val rows = ArrayList<Any>()
    /**
     * Channel names currently subscribed, read once when the view is built.
     */
    val selected = TabDataManager.getInstance().subscriptions

    override fun initView() {
        mActivity.binding.setOnClick(this)
        mActivity.binding.rvSubscribe.layoutManager = LinearLayoutManager(mActivity)
        mActivity.binding.rvSubscribe.adapter = adapter
        mActivity.presenter.checkTabList(mActivity, this)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.ic_back) mActivity.finish()
    }

    override fun onGetTabList(data: TabListBean) {
        rows.clear()
        // groupBy keeps publishers in order of first appearance and puts a null publisher under an
        // empty header; for example A(p1), B(p2), C(p1) gives rows p1, A, C, p2, B.
        for ((publisher, items) in data.groupBy { it.publisherName ?: "" }) {
            rows.add(publisher)
            rows.addAll(items)
        }
        adapter.notifyDataSetChanged()
    }

    fun toggle(item: TabListBeanItem) {
        // A channel without a name cannot be subscribed.
        val name = item.name ?: return
        // remove returns false when the name was absent, so one tap adds the name and the next
        // removes it.
        if (!selected.remove(name)) selected.add(name)
        TabDataManager.getInstance().subscriptions = selected
    }

    val adapter = object : RecyclerView.Adapter<DataBindingViewHolder<Any>>() {
        override fun getItemCount(): Int = rows.size

        // 1 marks a channel row and 0 a header; onCreateViewHolder picks the layout from it.
        override fun getItemViewType(position: Int): Int = if (rows[position] is TabListBeanItem) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataBindingViewHolder<Any> {
            val layout = if (viewType == 1) R.layout.item_subcribe_item else R.layout.item_subcribe_title
            val binding = DataBindingUtil.inflate<androidx.databinding.ViewDataBinding>(
                LayoutInflater.from(parent.context), layout, parent, false
            )
            val holder = DataBindingViewHolder<Any>(binding.root)
            holder.binding = binding
            return holder
        }

        override fun onBindViewHolder(holder: DataBindingViewHolder<Any>, position: Int) {
            val row = rows[position]
            val binding = holder.binding
            if (binding is ItemSubcribeTitleBinding) {
                binding.tvTitle.text = row as String
            } else if (binding is ItemSubcribeItemBinding && row is TabListBeanItem) {
                binding.tvName.text = row.name
                binding.tvDesc.text = row.description
                GlideUtils.loadImage(mActivity, row.icon, binding.ivIcon)
                val subscribed = selected.contains(row.name)
                binding.tvCheck.isSelected = subscribed
                binding.tvCheck.text = if (subscribed) "已订阅" else "订阅"
                binding.root.setOnClickListener {
                    toggle(row)
                    // The position is read when tapped, so the redraw hits the row the holder
                    // shows now.
                    notifyItemChanged(holder.adapterPosition)
                }
            }
        }
    }
}
