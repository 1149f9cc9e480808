/*
 * Exposes four views of a screen layout as final fields filled once by the constructor: a
 * QMUITopBar, a ViewPager2, a PlayListView and the LinearLayout root. Subclasses locate these
 * views and must pass them in the parameter order shown.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.pelmebex.voaenglish.main.ui.PlayListView;
import com.qmuiteam.qmui.widget.QMUITopBar;

import androidx.annotation.NonNull;

public abstract class FragmentVoaSpecialEnglishBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final com.qmuiteam.qmui.widget.QMUITopBar includeToolbar;
  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 mainViewpager;
  @NonNull
  public final com.pelmebex.voaenglish.main.ui.PlayListView playListView;
  /**
   * This is the root of the layout; the implementation passes slot 0 of the mapped view array
   * here.
   */
  @NonNull
  public final android.widget.LinearLayout voaRoot;

  protected FragmentVoaSpecialEnglishBinding(Object _bindingComponent, View _root, int _localFieldCount, QMUITopBar includeToolbar, ViewPager2 mainViewpager, PlayListView playListView, LinearLayout voaRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeToolbar = includeToolbar;
    this.mainViewpager = mainViewpager;
    this.playListView = playListView;
    this.voaRoot = voaRoot;
  }
}
