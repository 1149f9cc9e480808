/*
 * Holds the share screen's layout binding: a back image and two text views, each stored once and
 * passed along with the root view to ViewDataBinding.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class ActivityJingtingShareBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivBack;
  @NonNull
  public final android.widget.TextView tvJtShare;
  @NonNull
  public final android.widget.TextView tvJtShareContent;

  /**
   * The three view fields are final and marked non-null, so each view argument must not be null.
   */
  protected ActivityJingtingShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, TextView tvJtShare, TextView tvJtShareContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.tvJtShare = tvJtShare;
    this.tvJtShareContent = tvJtShareContent;
  }
}
