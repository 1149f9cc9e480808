/*
 * Holds direct references to a tab strip and a ViewPager2 inside an inflated layout, set once
 * through the constructor so callers reach both views without searching the view tree.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

import androidx.annotation.NonNull;

public abstract class FragmentVoaEnglishBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final com.google.android.material.tabs.TabLayout tabMain;
  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 vpMain;

  /**
   * Subclasses must pass the views in this order: the tab strip, then the pager.
   */
  protected FragmentVoaEnglishBinding(Object _bindingComponent, View _root, int _localFieldCount, TabLayout tabMain, ViewPager2 vpMain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabMain = tabMain;
    this.vpMain = vpMain;
  }
}
