/*
 * Implements the audio-screen binding by collecting the layout's views into a fixed-size slot
 * array and pushing the click listener onto them. Tagged views fill the low slots, and views known
 * only by id go to slots 15 to 32 through sViewsWithIds. The constructor casts each slot to the
 * field type the base constructor expects. Two dirty bits track pending work: 0x1 for a new
 * listener and 0x2 for a full invalidation. executeBindings reads and clears both bits under the
 * object lock before setting listeners.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelmebex.voaenglish.R;

public class ActivityAudioBindingImpl extends ActivityAudioBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 15);
        sViewsWithIds.put(R.id.tv_yw, 16);
        sViewsWithIds.put(R.id.line2, 17);
        sViewsWithIds.put(R.id.line, 18);
        sViewsWithIds.put(R.id.ksy_textureview, 19);
        sViewsWithIds.put(R.id.rv_content, 20);
        sViewsWithIds.put(R.id.ll_bottom, 21);
        sViewsWithIds.put(R.id.bline, 22);
        sViewsWithIds.put(R.id.bl2, 23);
        sViewsWithIds.put(R.id.tv_play_time, 24);
        sViewsWithIds.put(R.id.audio_seekBar, 25);
        sViewsWithIds.put(R.id.tv_time, 26);
        sViewsWithIds.put(R.id.bottomLl, 27);
        sViewsWithIds.put(R.id.iv_mode, 28);
        sViewsWithIds.put(R.id.bgGrogressBar, 29);
        sViewsWithIds.put(R.id.progressBar, 30);
        sViewsWithIds.put(R.id.iv_play_state, 31);
        sViewsWithIds.put(R.id.sign_check_btn, 32);
    }

    public ActivityAudioBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for 33 slots, one more than the highest index used, with no included
        // layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private ActivityAudioBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count because no observable objects are watched. Each
        // argument's slot index must match where mapBindings placed that view, or the cast fails.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.SeekBar) bindings[25]
            , (android.view.View) bindings[29]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.view.View) bindings[22]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[5]
            , (com.qmuiteam.qmui.alpha.QMUIAlphaImageButton) bindings[1]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[8]
            , (com.ksyun.media.player.KSYTextureView) bindings[19]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[17]
            , (android.widget.LinearLayout) bindings[21]
            , (com.pelmebex.voaenglish.audio.ui.service.CirclePercentView) bindings[30]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[32]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[16]
            );
        // Clears the tags that marked these views in the layout for binding, so afterwards they
        // read as ordinary views.
        this.aroot.setTag(null);
        this.downloadTv.setTag(null);
        this.favoriteBtn.setTag(null);
        this.ivBack.setTag(null);
        this.ivDown.setTag(null);
        this.ivMore.setTag(null);
        this.ivUp.setTag(null);
        this.rlMode.setTag(null);
        this.rlPlay.setTag(null);
        this.shareBtn.setTag(null);
        this.signCheckCloseBtn.setTag(null);
        this.todaySignLl.setTag(null);
        this.tvCp.setTag(null);
        this.tvJt.setTag(null);
        this.tvPc.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass so the listener, which is still null at this point,
        // gets applied once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags rather than ORing into them, so a pending 0x1 is dropped.
                // Nothing is lost, because 0x2 triggers the same listener block.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is recognised. Any other id leaves state unchanged and returns false,
        // so the caller knows it was not handled.
        if (1 == variableId) {
            setOnClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOnClick(@Nullable android.view.View.OnClickListener OnClick) {
        this.mOnClick = OnClick;
        synchronized(this) {
            // Sets the listener bit under the lock shared with executeBindings, then notifies
            // observers and requests a rebind. The views therefore change on the next pass, not
            // immediately.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them inside one lock, so a setOnClick racing
        // with this pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClick = mOnClick;

        // Runs when either bit is set: 0x1 alone after setOnClick, 0x2 after invalidateAll, 0x3
        // when both. Every listed view receives the same listener, so a null listener leaves all
        // of them with none. The root view aroot is not among them.
        if ((dirtyFlags & 0x3L) != 0) {
            this.downloadTv.setOnClickListener(onClick);
            this.favoriteBtn.setOnClickListener(onClick);
            this.ivBack.setOnClickListener(onClick);
            this.ivDown.setOnClickListener(onClick);
            this.ivMore.setOnClickListener(onClick);
            this.ivUp.setOnClickListener(onClick);
            this.rlMode.setOnClickListener(onClick);
            this.rlPlay.setOnClickListener(onClick);
            this.shareBtn.setOnClickListener(onClick);
            this.signCheckCloseBtn.setOnClickListener(onClick);
            this.todaySignLl.setOnClickListener(onClick);
            this.tvCp.setOnClickListener(onClick);
            this.tvJt.setOnClickListener(onClick);
            this.tvPc.setOnClickListener(onClick);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClick
        flag 1 (0x2L): null
    flag mapping end*/
}
