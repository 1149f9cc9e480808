/*
 * Exposes the subscribe screen's back icon and RecyclerView, plus a bindable click listener. The
 * subclass wires the listener to the back icon during rebinds; the RecyclerView is only held here
 * for callers to set up.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class ActivitySubscribeBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final android.widget.ImageView icBack;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvSubscribe;
  @Bindable
  protected android.view.View.OnClickListener mOnClick;

  protected ActivitySubscribeBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icBack, RecyclerView rvSubscribe) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icBack = icBack;
    this.rvSubscribe = rvSubscribe;
  }
  /**
   * Stores the listener and schedules a rebind; the view itself is updated later.
   */
  public abstract void setOnClick(@Nullable android.view.View.OnClickListener onClick);
  @Nullable
  public android.view.View.OnClickListener getOnClick() {
    return mOnClick;
  }
}
