/*
 * Holds references to two ImageViews of one layout and a bindable click listener. The subclass
 * implements setOnClick to store and schedule the listener, and getOnClick returns it.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class ActivityLaunchBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final android.widget.ImageView image;
  @NonNull
  public final android.widget.ImageView ivLaunch;
  /**
   * Stays null until setOnClick is called.
   */
  @Bindable
  protected android.view.View.OnClickListener mOnClick;

  protected ActivityLaunchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, ImageView ivLaunch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.ivLaunch = ivLaunch;
  }
  public abstract void setOnClick(@Nullable android.view.View.OnClickListener onClick);
  @Nullable
  public android.view.View.OnClickListener getOnClick() {
    return mOnClick;
  }
}
