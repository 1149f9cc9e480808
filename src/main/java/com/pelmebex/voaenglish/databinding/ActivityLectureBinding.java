/*
 * Holds direct references to the lecture screen's back image, progress bar and title, status and
 * content text views, so callers can reach them without lookups. A subclass locates each view and
 * passes it to the protected constructor, which stores it once; the fields never change after
 * that.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class ActivityLectureBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivBack;
  @NonNull
  public final android.widget.ProgressBar pbLecture;
  @NonNull
  public final android.widget.TextView tvLectureContent;
  @NonNull
  public final android.widget.TextView tvLectureStatus;
  @NonNull
  public final android.widget.TextView tvLectureTitle;

  /**
   * Views are stored in parameter order, and a subclass must follow this order whatever slot each
   * view had in its layout map.
   */
  protected ActivityLectureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, ProgressBar pbLecture, TextView tvLectureContent, TextView tvLectureStatus, TextView tvLectureTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.pbLecture = pbLecture;
    this.tvLectureContent = tvLectureContent;
    this.tvLectureStatus = tvLectureStatus;
    this.tvLectureTitle = tvLectureTitle;
  }
}
