/*
 * Exposes twelve views of a list item as final fields. They are two LinearLayouts (one of them,
 * rlRoot, is the root), two ProgressBars, a RelativeLayout and seven TextViews. The constructor
 * stores each argument once. Subclasses must pass the views in the declared parameter order, which
 * is alphabetical by field name.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class ItemVoaCpBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout llCpControl;
  @NonNull
  public final android.widget.ProgressBar pbCpPlay;
  @NonNull
  public final android.widget.ProgressBar pbCpVolume;
  /**
   * Although named with an rl prefix, this is a LinearLayout; the implementation fills it with the
   * layout's root.
   */
  @NonNull
  public final android.widget.LinearLayout rlRoot;
  @NonNull
  public final android.widget.RelativeLayout rlVideoPlay;
  @NonNull
  public final android.widget.TextView tvCpChinese;
  @NonNull
  public final android.widget.TextView tvCpEnglish;
  @NonNull
  public final android.widget.TextView tvCpEvaluating;
  @NonNull
  public final android.widget.TextView tvCpPlay;
  @NonNull
  public final android.widget.TextView tvCpPlayRecord;
  @NonNull
  public final android.widget.TextView tvCpRecord;
  @NonNull
  public final android.widget.TextView tvCpScore;

  /**
   * Twelve view arguments follow the three base arguments; swapping two of the same-typed
   * TextViews would still compile but would mix up the fields.
   */
  protected ItemVoaCpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llCpControl, ProgressBar pbCpPlay, ProgressBar pbCpVolume, LinearLayout rlRoot, RelativeLayout rlVideoPlay, TextView tvCpChinese, TextView tvCpEnglish, TextView tvCpEvaluating, TextView tvCpPlay, TextView tvCpPlayRecord, TextView tvCpRecord, TextView tvCpScore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llCpControl = llCpControl;
    this.pbCpPlay = pbCpPlay;
    this.pbCpVolume = pbCpVolume;
    this.rlRoot = rlRoot;
    this.rlVideoPlay = rlVideoPlay;
    this.tvCpChinese = tvCpChinese;
    this.tvCpEnglish = tvCpEnglish;
    this.tvCpEvaluating = tvCpEvaluating;
    this.tvCpPlay = tvCpPlay;
    this.tvCpPlayRecord = tvCpPlayRecord;
    this.tvCpRecord = tvCpRecord;
    this.tvCpScore = tvCpScore;
  }
}
