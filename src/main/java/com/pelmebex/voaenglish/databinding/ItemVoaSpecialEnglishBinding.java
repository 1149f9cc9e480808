/*
 * Base binding for a list item with an image and a title, exposing both views as public final
 * fields that the subclass constructor fills once.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class ItemVoaSpecialEnglishBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivImg;
  @NonNull
  public final android.widget.TextView tvTitle;

  protected ItemVoaSpecialEnglishBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivImg, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImg = ivImg;
    this.tvTitle = tvTitle;
  }
}
