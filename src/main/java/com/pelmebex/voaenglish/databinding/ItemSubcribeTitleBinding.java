/*
 * Exposes the single TextView of a title item as a final field, set once by the constructor from
 * the view that subclasses supply.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class ItemSubcribeTitleBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvTitle;

  protected ItemSubcribeTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
  }
}
