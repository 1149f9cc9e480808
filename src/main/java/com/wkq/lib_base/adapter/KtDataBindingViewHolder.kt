/*
 * Plain open RecyclerView holder for a row view that adds nothing.
 */
package com.wkq.lib_base.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class KtDataBindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
