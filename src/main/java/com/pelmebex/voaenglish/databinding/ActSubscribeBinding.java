/*
 * Typed binding base for a layout that exposes no child views; it only passes construction on to
 * ViewDataBinding.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class ActSubscribeBinding extends androidx.databinding.ViewDataBinding {

  protected ActSubscribeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
