/*
 * Holds the today-sign screen's back image and its three text views for the time, the sign state
 * and the menu link. Instances come only through the subclass constructor, and the fields keep the
 * views it passed for the life of the binding.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityTodaySignBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivBack;
  @NonNull
  public final android.widget.TextView tvGotoMenu;
  @NonNull
  public final android.widget.TextView tvSignState;
  @NonNull
  public final android.widget.TextView tvTodayTime;

  /**
   * Each argument goes to the field of the same name; a subclass must pass the views in this
   * order.
   */
  protected ActivityTodaySignBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivBack, android.widget.TextView tvGotoMenu, android.widget.TextView tvSignState, android.widget.TextView tvTodayTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.tvGotoMenu = tvGotoMenu;
    this.tvSignState = tvSignState;
    this.tvTodayTime = tvTodayTime;
  }
}
