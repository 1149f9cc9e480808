/*
 * Exposes the audio fragment's controls as final fields filled by the subclass: a seek bar, mode
 * and play-state images, a circular progress view, a content list and two time labels. No
 * variables are declared, so callers drive these views directly.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentAudioYwBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.SeekBar audioSeekBar;
  @NonNull
  public final android.widget.ImageView ivMode;
  @NonNull
  public final android.widget.ImageView ivPlayState;
  @NonNull
  public final com.pelmebex.voaenglish.audio.ui.service.CirclePercentView progressBar;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvContent;
  @NonNull
  public final android.widget.TextView tvPlayTime;
  @NonNull
  public final android.widget.TextView tvTime;

  /**
   * The parameter list follows the field order; a subclass must pass each view in this position
   * whatever its slot in the layout map.
   */
  protected FragmentAudioYwBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.SeekBar audioSeekBar, android.widget.ImageView ivMode, android.widget.ImageView ivPlayState, com.pelmebex.voaenglish.audio.ui.service.CirclePercentView progressBar, androidx.recyclerview.widget.RecyclerView rvContent, android.widget.TextView tvPlayTime, android.widget.TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioSeekBar = audioSeekBar;
    this.ivMode = ivMode;
    this.ivPlayState = ivPlayState;
    this.progressBar = progressBar;
    this.rvContent = rvContent;
    this.tvPlayTime = tvPlayTime;
    this.tvTime = tvTime;
  }
}
