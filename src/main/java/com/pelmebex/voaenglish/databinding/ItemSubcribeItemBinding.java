/*
 * Holds the four views of a list item as final fields set once from the constructor's arguments in
 * the order shown: an icon ImageView and three TextViews for the name, the description and a check
 * label.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class ItemSubcribeItemBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivIcon;
  @NonNull
  public final android.widget.TextView tvCheck;
  @NonNull
  public final android.widget.TextView tvDesc;
  @NonNull
  public final android.widget.TextView tvName;

  protected ItemSubcribeItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivIcon, TextView tvCheck, TextView tvDesc, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.tvCheck = tvCheck;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
  }
}
