/*
 * Holds typed references to an ImageView, two RadioGroups and a TextView from one layout. The
 * subclass finds them by id, and the protected constructor only stores them; there are no bindable
 * variables.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class ActivityJingtingSettingBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivBack;
  @NonNull
  public final android.widget.RadioGroup rgJtCircle;
  @NonNull
  public final android.widget.RadioGroup rgJtSpeed;
  @NonNull
  public final android.widget.TextView tvJtConfirm;

  /**
   * The arguments must follow the field order in which the subclass casts them.
   */
  protected ActivityJingtingSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, RadioGroup rgJtCircle, RadioGroup rgJtSpeed, TextView tvJtConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.rgJtCircle = rgJtCircle;
    this.rgJtSpeed = rgJtSpeed;
    this.tvJtConfirm = tvJtConfirm;
  }
}
