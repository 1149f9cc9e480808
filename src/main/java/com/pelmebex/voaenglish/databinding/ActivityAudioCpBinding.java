/*
 * Exposes the back button and the content list of its layout as typed fields, so callers reach
 * them without findViewById; the subclass passes both views to this constructor.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

public abstract class ActivityAudioCpBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivBack;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvCpContent;

  protected ActivityAudioCpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, RecyclerView rvCpContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.rvCpContent = rvCpContent;
  }
}
