/*
 * Holds typed, non-null references to one ImageView and eight TextViews of a single layout, so an
 * activity can reach them without lookups. The subclass resolves each view by id and hands it to
 * the protected constructor, which only stores it. There are no bindable variables, so any
 * listeners or text must be set directly on these fields.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class ActivityJingtingBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivBack;
  @NonNull
  public final android.widget.TextView tvJtEnglish;
  @NonNull
  public final android.widget.TextView tvJtIndex;
  @NonNull
  public final android.widget.TextView tvJtNext;
  @NonNull
  public final android.widget.TextView tvJtPlay;
  @NonNull
  public final android.widget.TextView tvJtReplay;
  @NonNull
  public final android.widget.TextView tvJtSetting;
  @NonNull
  public final android.widget.TextView tvJtShow;
  @NonNull
  public final android.widget.TextView tvJtTitle;

  /**
   * The field order here fixes the argument order that the subclass must pass.
   */
  protected ActivityJingtingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, TextView tvJtEnglish, TextView tvJtIndex, TextView tvJtNext, TextView tvJtPlay, TextView tvJtReplay, TextView tvJtSetting, TextView tvJtShow, TextView tvJtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.tvJtEnglish = tvJtEnglish;
    this.tvJtIndex = tvJtIndex;
    this.tvJtNext = tvJtNext;
    this.tvJtPlay = tvJtPlay;
    this.tvJtReplay = tvJtReplay;
    this.tvJtSetting = tvJtSetting;
    this.tvJtShow = tvJtShow;
    this.tvJtTitle = tvJtTitle;
  }
}
