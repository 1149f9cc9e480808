package com.wkq.lib_base.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that owns its items; subclasses make and bind the rows and report a row's click
 * through {@link #mOnViewClickListener}.
 */
public abstract class KtAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected OnAdapterViewClickListener<T> mOnViewClickListener;
    private List<T> items = new ArrayList<>();

    public KtAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public List<T> getItems() {
        return items;
    }

    /** The item at {@code position}, or null outside the list. */
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void addItem(T item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void addItems(List<T> list) {
        if (list == null || list.isEmpty()) return;
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void setOnViewClickListener(OnAdapterViewClickListener<T> listener) {
        mOnViewClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnAdapterViewClickListener<T> {
        void onViewClick(View v, T program);
    }
}
