/*
 * Base binding for a layout that exposes no child views or variables; it only forwards its
 * constructor arguments to ViewDataBinding.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;

public abstract class ActivityCollectBinding extends androidx.databinding.ViewDataBinding {
  protected ActivityCollectBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
