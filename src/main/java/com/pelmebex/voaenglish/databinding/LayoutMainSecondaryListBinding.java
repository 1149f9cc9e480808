/*
 * Base binding for a tabbed pager: a Material TabLayout above a ViewPager2, both kept as public
 * final fields that the subclass constructor sets.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

import androidx.annotation.NonNull;

public abstract class LayoutMainSecondaryListBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final com.google.android.material.tabs.TabLayout tabSecondary;
  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 vpSecondary;

  protected LayoutMainSecondaryListBinding(Object _bindingComponent, View _root, int _localFieldCount, TabLayout tabSecondary, ViewPager2 vpSecondary) {
    // The views arrive already found; this class only stores them.
    super(_bindingComponent, _root, _localFieldCount);
    this.tabSecondary = tabSecondary;
    this.vpSecondary = vpSecondary;
  }
}
