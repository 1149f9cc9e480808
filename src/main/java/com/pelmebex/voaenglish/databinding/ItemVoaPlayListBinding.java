/*
 * Keeps final references to an ImageView and two TextViews of a play-list item, set once by the
 * constructor so that item code can update them directly. Subclasses pass the views in the
 * parameter order ivImg, tvPlay, tvTitle.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class ItemVoaPlayListBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivImg;
  @NonNull
  public final android.widget.TextView tvPlay;
  @NonNull
  public final android.widget.TextView tvTitle;

  protected ItemVoaPlayListBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivImg, TextView tvPlay, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImg = ivImg;
    this.tvPlay = tvPlay;
    this.tvTitle = tvTitle;
  }
}
