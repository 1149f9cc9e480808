/*
 * Gives a fragment typed access to the views of the fragment_menu layout, plus one bindable click
 * listener. The static inflate and bind methods pass that layout resource to ViewDataBinding,
 * which creates the concrete binding and hands each located view to the protected constructor for
 * storage. The listener is assigned through the abstract setOnClick, whose implementation decides
 * which views receive it, and is read back through getOnClick.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.pelmebex.voaenglish.R;

public abstract class FragmentMenuBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final com.google.android.material.imageview.ShapeableImageView ivBackIconVip;
  @NonNull
  public final com.google.android.material.imageview.ShapeableImageView ivIconMenu;
  @NonNull
  public final android.widget.ImageView ivVip;
  @NonNull
  public final android.view.View line;
  @NonNull
  public final android.widget.LinearLayout llChange;
  @NonNull
  public final android.widget.LinearLayout llClear;
  @NonNull
  public final android.widget.LinearLayout llCollection;
  @NonNull
  public final android.widget.LinearLayout llLogin;
  @NonNull
  public final android.widget.LinearLayout llMessage;
  @NonNull
  public final android.widget.LinearLayout llMode;
  @NonNull
  public final android.widget.LinearLayout llOpinion;
  @NonNull
  public final android.widget.LinearLayout llPy;
  @NonNull
  public final android.widget.LinearLayout llScb;
  @NonNull
  public final android.widget.LinearLayout llSetting;
  @NonNull
  public final android.widget.LinearLayout llTvUser;
  @NonNull
  public final android.widget.LinearLayout llUnlogin;
  /**
   * Declared as RelativeLayout, unlike most ll-named fields here, which are LinearLayout; code
   * using it must rely on the declared type.
   */
  @NonNull
  public final android.widget.RelativeLayout llUser;
  @NonNull
  public final android.widget.LinearLayout llVip;
  @NonNull
  public final android.view.View progressBg;
  @NonNull
  public final android.view.View progressingV;
  @NonNull
  public final android.widget.RelativeLayout rlVip;
  @NonNull
  public final android.widget.FrameLayout rootRl;
  @NonNull
  public final android.widget.RelativeLayout toadaySignBtn;
  @NonNull
  public final android.widget.TextView todayReadTimeTv;
  @NonNull
  public final android.widget.TextView todaySignTimeTv;
  @NonNull
  public final android.widget.TextView tvCode;
  @NonNull
  public final android.widget.TextView tvDesc;
  @NonNull
  public final android.widget.TextView tvKt;
  @NonNull
  public final android.widget.TextView tvLogin;
  @NonNull
  public final android.widget.TextView tvName;
  @NonNull
  public final android.widget.TextView tvTjy;
  @NonNull
  public final android.widget.TextView tvVip;
  @NonNull
  public final android.widget.TextView unloginTv;
  @NonNull
  public final android.widget.TextView unsignTv;
  /**
   * Single listener for the views the implementing subclass wires up. It is held here so the
   * subclass can assign it and getOnClick can return it, and marked bindable so changes can be
   * announced.
   */
  @Bindable
  protected android.view.View.OnClickListener mOnClick;

  /**
   * Only stores the views it receives. The superclass keeps the root and binding component, and
   * _localFieldCount is the number of observable fields it will track.
   */
  protected FragmentMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView ivBackIconVip, ShapeableImageView ivIconMenu, ImageView ivVip, View line,
      LinearLayout llChange, LinearLayout llClear, LinearLayout llCollection, LinearLayout llLogin,
      LinearLayout llMessage, LinearLayout llMode, LinearLayout llOpinion, LinearLayout llPy,
      LinearLayout llScb, LinearLayout llSetting, LinearLayout llTvUser, LinearLayout llUnlogin,
      RelativeLayout llUser, LinearLayout llVip, View progressBg, View progressingV,
      RelativeLayout rlVip, FrameLayout rootRl, RelativeLayout toadaySignBtn,
      TextView todayReadTimeTv, TextView todaySignTimeTv, TextView tvCode, TextView tvDesc,
      TextView tvKt, TextView tvLogin, TextView tvName, TextView tvTjy, TextView tvVip,
      TextView unloginTv, TextView unsignTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBackIconVip = ivBackIconVip;
    this.ivIconMenu = ivIconMenu;
    this.ivVip = ivVip;
    this.line = line;
    this.llChange = llChange;
    this.llClear = llClear;
    this.llCollection = llCollection;
    this.llLogin = llLogin;
    this.llMessage = llMessage;
    this.llMode = llMode;
    this.llOpinion = llOpinion;
    this.llPy = llPy;
    this.llScb = llScb;
    this.llSetting = llSetting;
    this.llTvUser = llTvUser;
    this.llUnlogin = llUnlogin;
    this.llUser = llUser;
    this.llVip = llVip;
    this.progressBg = progressBg;
    this.progressingV = progressingV;
    this.rlVip = rlVip;
    this.rootRl = rootRl;
    this.toadaySignBtn = toadaySignBtn;
    this.todayReadTimeTv = todayReadTimeTv;
    this.todaySignTimeTv = todaySignTimeTv;
    this.tvCode = tvCode;
    this.tvDesc = tvDesc;
    this.tvKt = tvKt;
    this.tvLogin = tvLogin;
    this.tvName = tvName;
    this.tvTjy = tvTjy;
    this.tvVip = tvVip;
    this.unloginTv = unloginTv;
    this.unsignTv = unsignTv;
  }
  /**
   * Abstract so the implementing subclass can mark the change dirty and request a rebind along
   * with storing the value.
   */
  public abstract void setOnClick(@Nullable android.view.View.OnClickListener onClick);
  @Nullable
  public android.view.View.OnClickListener getOnClick() {
    return mOnClick;
  }
  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Deprecated overload that lets a caller choose a binding component; both parented inflate
    // paths end in this inflateInternal call.
    return ViewDataBinding.<FragmentMenuBinding>inflateInternal(inflater, R.layout.fragment_menu, root, attachToRoot, component);
  }
  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentMenuBinding>inflateInternal(inflater, R.layout.fragment_menu, null, false, component);
  }
  @NonNull
  public static FragmentMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static FragmentMenuBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMenuBinding)bind(component, view, R.layout.fragment_menu);
  }
}
