package com.pelmebex.common.base.adapter

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds a row's binding and the item bound to it.
 */
open class DataBindingViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var binding: ViewDataBinding? = null
    var data: T? = null

    fun bindData(t: T) {
        data = t
    }
}
