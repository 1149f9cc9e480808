/*
 * Holds typed references to three LinearLayout rows and four ImageViews of one layout, plus a
 * bindable click listener. The subclass passes the found views to the constructor and implements
 * setOnClick. That method stores the listener in mOnClick and schedules it onto the clickable
 * views, and getOnClick reads the field back.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class ActivityColormodeBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout darkLl;
  @NonNull
  public final android.widget.ImageView icBack;
  @NonNull
  public final android.widget.ImageView ivDark;
  @NonNull
  public final android.widget.ImageView ivLight;
  @NonNull
  public final android.widget.ImageView ivSystem;
  @NonNull
  public final android.widget.LinearLayout lightLl;
  @NonNull
  public final android.widget.LinearLayout systemLl;
  /**
   * Written by setOnClick and read by the subclass during executeBindings to attach the listener.
   * It is null until a listener is set.
   */
  @Bindable
  protected android.view.View.OnClickListener mOnClick;

  protected ActivityColormodeBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout darkLl, ImageView icBack, ImageView ivDark, ImageView ivLight, ImageView ivSystem, LinearLayout lightLl, LinearLayout systemLl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.darkLl = darkLl;
    this.icBack = icBack;
    this.ivDark = ivDark;
    this.ivLight = ivLight;
    this.ivSystem = ivSystem;
    this.lightLl = lightLl;
    this.systemLl = systemLl;
  }
  /**
   * Implementations must store the listener and schedule a rebind, because only the binding pass
   * applies it to the views.
   */
  public abstract void setOnClick(@Nullable android.view.View.OnClickListener onClick);
  @Nullable
  public android.view.View.OnClickListener getOnClick() {
    return mOnClick;
  }
}
