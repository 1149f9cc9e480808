/*
 * Holds the four text views of the translation screen, for the word, its phonetic form, its
 * meanings and a close control, as final fields set once by the subclass constructor.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class ActivityTranslateBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvMeans;
  @NonNull
  public final android.widget.TextView tvPhonetic;
  @NonNull
  public final android.widget.TextView tvTranslateClose;
  @NonNull
  public final android.widget.TextView tvWord;

  /**
   * Arguments are stored in declaration order; a subclass must pass them in this order whatever
   * their slot numbers are.
   */
  protected ActivityTranslateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvMeans, TextView tvPhonetic, TextView tvTranslateClose, TextView tvWord) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvMeans = tvMeans;
    this.tvPhonetic = tvPhonetic;
    this.tvTranslateClose = tvTranslateClose;
    this.tvWord = tvWord;
  }
}
