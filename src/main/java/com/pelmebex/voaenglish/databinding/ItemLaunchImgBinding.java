/*
 * Typed binding for a layout that exposes no views as fields; it only forwards construction to
 * ViewDataBinding.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;

public abstract class ItemLaunchImgBinding extends androidx.databinding.ViewDataBinding {
  protected ItemLaunchImgBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
