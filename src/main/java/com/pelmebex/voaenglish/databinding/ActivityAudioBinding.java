/*
 * Exposes the views of the activity_audio layout as final fields, plus one bindable click
 * listener, so an activity can reach each view without looking it up by id. The static inflate and
 * bind methods hand the layout resource to ViewDataBinding, which builds a concrete subclass and
 * passes each located view into the protected constructor. A caller sets one View.OnClickListener
 * through setOnClick. The subclass applies it to its views on the next binding pass, and
 * getOnClick returns whatever was last stored.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ksyun.media.player.KSYTextureView;
import com.pelmebex.voaenglish.R;
import com.pelmebex.voaenglish.audio.ui.service.CirclePercentView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public abstract class ActivityAudioBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final android.widget.RelativeLayout aroot;
  @NonNull
  public final android.widget.SeekBar audioSeekBar;
  @NonNull
  public final android.view.View bgGrogressBar;
  @NonNull
  public final android.widget.RelativeLayout bl2;
  @NonNull
  public final android.view.View bline;
  @NonNull
  public final android.widget.LinearLayout bottomLl;
  @NonNull
  public final android.widget.TextView downloadTv;
  @NonNull
  public final android.widget.ImageView favoriteBtn;
  @NonNull
  public final com.qmuiteam.qmui.alpha.QMUIAlphaImageButton ivBack;
  @NonNull
  public final android.widget.ImageView ivDown;
  @NonNull
  public final android.widget.ImageView ivMode;
  @NonNull
  public final android.widget.ImageView ivMore;
  @NonNull
  public final android.widget.ImageView ivPlayState;
  @NonNull
  public final android.widget.ImageView ivUp;
  /**
   * Texture-backed player view from the com.ksyun media library, held in the same layout as the
   * audio controls.
   */
  @NonNull
  public final com.ksyun.media.player.KSYTextureView ksyTextureview;
  @NonNull
  public final android.view.View line;
  @NonNull
  public final android.view.View line2;
  @NonNull
  public final android.widget.LinearLayout llBottom;
  @NonNull
  public final com.pelmebex.voaenglish.audio.ui.service.CirclePercentView progressBar;
  @NonNull
  public final android.widget.RelativeLayout rlMode;
  @NonNull
  public final android.widget.RelativeLayout rlPlay;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvContent;
  @NonNull
  public final android.widget.ImageView shareBtn;
  @NonNull
  public final android.widget.TextView signCheckBtn;
  @NonNull
  public final android.widget.ImageView signCheckCloseBtn;
  @NonNull
  public final android.widget.LinearLayout todaySignLl;
  @NonNull
  public final android.widget.RelativeLayout toolbar;
  @NonNull
  public final android.widget.TextView tvCp;
  @NonNull
  public final android.widget.TextView tvJt;
  @NonNull
  public final android.widget.TextView tvPc;
  @NonNull
  public final android.widget.TextView tvPlayTime;
  @NonNull
  public final android.widget.TextView tvTime;
  @NonNull
  public final android.widget.TextView tvYw;
  /**
   * Listener shared by the views the subclass wires up. It is protected so the implementing
   * subclass can assign it, and marked bindable so setOnClick can announce the change.
   */
  @Bindable
  protected android.view.View.OnClickListener mOnClick;

  /**
   * Receives views that the binding machinery has already located and only stores them;
   * _localFieldCount tells the superclass how many observable fields this binding tracks.
   */
  protected ActivityAudioBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout aroot, SeekBar audioSeekBar, View bgGrogressBar, RelativeLayout bl2,
      View bline, LinearLayout bottomLl, TextView downloadTv, ImageView favoriteBtn,
      QMUIAlphaImageButton ivBack, ImageView ivDown, ImageView ivMode, ImageView ivMore,
      ImageView ivPlayState, ImageView ivUp, KSYTextureView ksyTextureview, View line, View line2,
      LinearLayout llBottom, CirclePercentView progressBar, RelativeLayout rlMode,
      RelativeLayout rlPlay, RecyclerView rvContent, ImageView shareBtn, TextView signCheckBtn,
      ImageView signCheckCloseBtn, LinearLayout todaySignLl, RelativeLayout toolbar, TextView tvCp,
      TextView tvJt, TextView tvPc, TextView tvPlayTime, TextView tvTime, TextView tvYw) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aroot = aroot;
    this.audioSeekBar = audioSeekBar;
    this.bgGrogressBar = bgGrogressBar;
    this.bl2 = bl2;
    this.bline = bline;
    this.bottomLl = bottomLl;
    this.downloadTv = downloadTv;
    this.favoriteBtn = favoriteBtn;
    this.ivBack = ivBack;
    this.ivDown = ivDown;
    this.ivMode = ivMode;
    this.ivMore = ivMore;
    this.ivPlayState = ivPlayState;
    this.ivUp = ivUp;
    this.ksyTextureview = ksyTextureview;
    this.line = line;
    this.line2 = line2;
    this.llBottom = llBottom;
    this.progressBar = progressBar;
    this.rlMode = rlMode;
    this.rlPlay = rlPlay;
    this.rvContent = rvContent;
    this.shareBtn = shareBtn;
    this.signCheckBtn = signCheckBtn;
    this.signCheckCloseBtn = signCheckCloseBtn;
    this.todaySignLl = todaySignLl;
    this.toolbar = toolbar;
    this.tvCp = tvCp;
    this.tvJt = tvJt;
    this.tvPc = tvPc;
    this.tvPlayTime = tvPlayTime;
    this.tvTime = tvTime;
    this.tvYw = tvYw;
  }
  /**
   * Left abstract because storing the listener must also mark it dirty and schedule a rebind,
   * which the implementing subclass does.
   */
  public abstract void setOnClick(@Nullable android.view.View.OnClickListener onClick);
  @Nullable
  public android.view.View.OnClickListener getOnClick() {
    return mOnClick;
  }
  @NonNull
  public static ActivityAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation of the layout and mapping of its views into the binding both happen inside
    // inflateInternal.
    return ViewDataBinding.<ActivityAudioBinding>inflateInternal(inflater, R.layout.activity_audio, root, attachToRoot, component);
  }
  @NonNull
  public static ActivityAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityAudioBinding>inflateInternal(inflater, R.layout.activity_audio, null, false, component);
  }
  @NonNull
  public static ActivityAudioBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityAudioBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAudioBinding)bind(component, view, R.layout.activity_audio);
  }
}
