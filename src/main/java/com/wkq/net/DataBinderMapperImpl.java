/*
 * Empty data-binding mapper for the net module. View lookups return null, tag lookups return 0,
 * and only binding id 0 has a name.
 */
package com.wkq.net;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Maps this module's binding layouts; the module binds none, so every lookup misses.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // 0 is the library's reserved id for all bindable properties, named "_all".
    return localId == 0 ? "_all" : null;
  }
}
