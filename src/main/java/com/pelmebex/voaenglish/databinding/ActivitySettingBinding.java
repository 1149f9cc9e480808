/*
 * Exposes the settings screen's three option rows and back icon, plus one bindable click listener
 * that the subclass applies to all four views. setOnClick is left to the subclass, which stores
 * the listener and schedules a rebind; getOnClick returns whatever was last stored, and that is
 * null until something is set.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class ActivitySettingBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout contrastPriLl;
  @NonNull
  public final android.widget.LinearLayout contrastUserLl;
  @NonNull
  public final android.widget.LinearLayout darkModeLl;
  @NonNull
  public final android.widget.ImageView icBack;
  /**
   * Shared with the subclass, which writes it in setOnClick and reads it in executeBindings.
   */
  @Bindable
  protected android.view.View.OnClickListener mOnClick;

  protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout contrastPriLl, LinearLayout contrastUserLl, LinearLayout darkModeLl, ImageView icBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contrastPriLl = contrastPriLl;
    this.contrastUserLl = contrastUserLl;
    this.darkModeLl = darkModeLl;
    this.icBack = icBack;
  }
  public abstract void setOnClick(@Nullable android.view.View.OnClickListener onClick);
  @Nullable
  public android.view.View.OnClickListener getOnClick() {
    return mOnClick;
  }
}
