/*
 * Abstract base for the VIP screen binding with no view fields; it only passes construction
 * through to ViewDataBinding.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;

public abstract class ActivityVipBinding extends androidx.databinding.ViewDataBinding {
  protected ActivityVipBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
