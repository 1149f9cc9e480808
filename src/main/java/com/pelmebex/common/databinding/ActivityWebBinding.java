/*
 * Typed handle on the activity_web layout: its top bar and web content container are final fields
 * set once in the constructor, and the subclass ActivityWebBindingImpl finds the views and passes
 * them in.
 */
package com.pelmebex.common.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.qmuiteam.qmui.widget.QMUITopBar;

public abstract class ActivityWebBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final com.qmuiteam.qmui.widget.QMUITopBar topbar;
  @NonNull
  public final android.widget.RelativeLayout webRoot;

  protected ActivityWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      QMUITopBar topbar, RelativeLayout webRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topbar = topbar;
    this.webRoot = webRoot;
  }
}
