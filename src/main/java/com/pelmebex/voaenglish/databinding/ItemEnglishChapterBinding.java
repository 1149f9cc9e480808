/*
 * Keeps final references to two text views of a list item, a plain TextView and a
 * SelectWordTextView, assigned once by the constructor from arguments that subclasses supply.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemEnglishChapterBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvChina;
  @NonNull
  public final com.pelmebex.common.utils.SelectWordTextView tvEnglish;

  protected ItemEnglishChapterBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvChina, com.pelmebex.common.utils.SelectWordTextView tvEnglish) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvChina = tvChina;
    this.tvEnglish = tvEnglish;
  }
}
