/*
 * Holds references to an ImageView and four TextViews of one layout, plus a bindable click
 * listener field that the subclass attaches to two of those text views. The subclass supplies the
 * views to the constructor and implements setOnClick to store the listener and schedule a rebind.
 * getOnClick returns the stored listener.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class ActivityFirstLaunchBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final android.widget.ImageView appIc;
  @NonNull
  public final android.widget.TextView appNameTv;
  @NonNull
  public final android.widget.TextView btnCancel;
  @NonNull
  public final android.widget.TextView btnOk;
  @NonNull
  public final android.widget.TextView tvDesc;
  /**
   * Null until setOnClick stores a listener; executeBindings reads it from here.
   */
  @Bindable
  protected android.view.View.OnClickListener mOnClick;

  protected ActivityFirstLaunchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView appIc, TextView appNameTv, TextView btnCancel, TextView btnOk, TextView tvDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appIc = appIc;
    this.appNameTv = appNameTv;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.tvDesc = tvDesc;
  }
  public abstract void setOnClick(@Nullable android.view.View.OnClickListener onClick);
  @Nullable
  public android.view.View.OnClickListener getOnClick() {
    return mOnClick;
  }
}
