/*
 * Holds typed, non-null references to four RadioGroup and four TextView children of one layout, so
 * callers reach them through fields instead of looking them up. The subclass resolves each view
 * and passes it to the protected constructor, which only stores it. The root view and the binding
 * component stay with ViewDataBinding.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class ActivityAudioProcessBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final android.widget.RadioGroup rgLanguage;
  @NonNull
  public final android.widget.RadioGroup rgSpeed;
  @NonNull
  public final android.widget.RadioGroup rgTextSize;
  @NonNull
  public final android.widget.RadioGroup rgTimer;
  @NonNull
  public final android.widget.TextView tvPdf;
  @NonNull
  public final android.widget.TextView tvProcessClose;
  @NonNull
  public final android.widget.TextView tvProcessTitle;
  @NonNull
  public final android.widget.TextView tvTimer;

  /**
   * The argument order follows the field order, so the subclass must cast and pass its array slots
   * in that same sequence.
   */
  protected ActivityAudioProcessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioGroup rgLanguage, RadioGroup rgSpeed, RadioGroup rgTextSize, RadioGroup rgTimer, TextView tvPdf, TextView tvProcessClose, TextView tvProcessTitle, TextView tvTimer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rgLanguage = rgLanguage;
    this.rgSpeed = rgSpeed;
    this.rgTextSize = rgTextSize;
    this.rgTimer = rgTimer;
    this.tvPdf = tvPdf;
    this.tvProcessClose = tvProcessClose;
    this.tvProcessTitle = tvProcessTitle;
    this.tvTimer = tvTimer;
  }
}
