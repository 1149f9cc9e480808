/*
 * Abstract base for the main screen binding; it declares no view fields and only forwards
 * construction to ViewDataBinding.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;

public abstract class ActivityMainBinding extends androidx.databinding.ViewDataBinding {
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
