/*
 * Binds the views of a menu layout and hands one click listener to fourteen clickable containers.
 * The public constructor has mapBindings fill a 35-slot view array, and the private constructor
 * passes those slots to the superclass fields, clears their tags and calls invalidateAll.
 * setOnClick stores the listener and sets dirty bit 0; invalidateAll sets bit 1. Both request a
 * rebind. executeBindings then reads and clears the flags under the same lock and reapplies the
 * listener whenever either bit is set. mDirtyFlags is the only shared state, and it is always read
 * and written inside synchronized(this).
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelmebex.voaenglish.R;

public class FragmentMenuBindingImpl extends FragmentMenuBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 15 to 34 belong to views found by resource ID. Slots 0 to 14 are absent from this
        // map, so mapBindings fills them from the views' binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.root_rl, 15);
        sViewsWithIds.put(R.id.iv_icon_menu, 16);
        sViewsWithIds.put(R.id.ll_tv_user, 17);
        sViewsWithIds.put(R.id.tv_name, 18);
        sViewsWithIds.put(R.id.iv_vip, 19);
        sViewsWithIds.put(R.id.tv_desc, 20);
        sViewsWithIds.put(R.id.rl_vip, 21);
        sViewsWithIds.put(R.id.iv_back_icon_vip, 22);
        sViewsWithIds.put(R.id.tv_kt, 23);
        sViewsWithIds.put(R.id.unsign_tv, 24);
        sViewsWithIds.put(R.id.today_read_time_tv, 25);
        sViewsWithIds.put(R.id.today_sign_time_tv, 26);
        sViewsWithIds.put(R.id.progress_bg, 27);
        sViewsWithIds.put(R.id.progressing_v, 28);
        sViewsWithIds.put(R.id.tv_vip, 29);
        sViewsWithIds.put(R.id.tv_code, 30);
        sViewsWithIds.put(R.id.tv_login, 31);
        sViewsWithIds.put(R.id.line, 32);
        sViewsWithIds.put(R.id.tv_tjy, 33);
        sViewsWithIds.put(R.id.unlogin_tv, 34);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 35 is the array size, so indices 0 to 34 cover both the tagged slots and the
        // ID-mapped slots registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private FragmentMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is cast to the view type its slot holds, and the argument order must
        // follow the superclass constructor. The 0 is the number of observable local fields, which
        // is why onFieldChange has nothing to watch.
        super(bindingComponent, root, 0
            , (com.google.android.material.imageview.ShapeableImageView) bindings[22]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[16]
            , (android.widget.ImageView) bindings[19]
            , (android.view.View) bindings[32]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.view.View) bindings[27]
            , (android.view.View) bindings[28]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[24]
            );
        // mapBindings locates views through these tags, so clearing them after mapping leaves the
        // views' tag slot free.
        this.llChange.setTag(null);
        this.llClear.setTag(null);
        this.llCollection.setTag(null);
        this.llLogin.setTag(null);
        this.llMessage.setTag(null);
        this.llMode.setTag(null);
        this.llOpinion.setTag(null);
        this.llPy.setTag(null);
        this.llScb.setTag(null);
        this.llSetting.setTag(null);
        this.llUnlogin.setTag(null);
        this.llUser.setTag(null);
        this.llVip.setTag(null);
        // Slot 0 is the layout root, which is not exposed as a superclass field and so is kept
        // here.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toadaySignBtn.setTag(null);
        setRootTag(root);
        // This marks the binding dirty from construction, so the first executeBindings applies the
        // current listener, even when it is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assignment replaces any pending bits instead of OR-ing them in. Nothing is
                // lost, because executeBindings checks both bits with a single mask.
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
        if (1 == variableId) {
            setOnClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnClick(@Nullable android.view.View.OnClickListener onClick) {
        // The listener is stored before the flag is set. A rebind that sees bit 0 therefore reads
        // the new listener.
        this.mOnClick = onClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed in one locked step. A setOnClick that arrives during the
        // view updates then sets a fresh bit and schedules another pass instead of being cleared.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClick = mOnClick;
        // 0x3 covers both bits. After invalidateAll (0x2), 0x2 & 0x3 = 0x2; after setOnClick
        // (0x1), 0x1 & 0x3 = 0x1. Either case reassigns the listener on all fourteen views.
        if ((dirtyFlags & 0x3L) != 0) {

            this.llChange.setOnClickListener(onClick);
            this.llClear.setOnClickListener(onClick);
            this.llCollection.setOnClickListener(onClick);
            this.llLogin.setOnClickListener(onClick);
            this.llMessage.setOnClickListener(onClick);
            this.llMode.setOnClickListener(onClick);
            this.llOpinion.setOnClickListener(onClick);
            this.llPy.setOnClickListener(onClick);
            this.llScb.setOnClickListener(onClick);
            this.llSetting.setOnClickListener(onClick);
            this.llUnlogin.setOnClickListener(onClick);
            this.llUser.setOnClickListener(onClick);
            this.llVip.setOnClickListener(onClick);
            this.toadaySignBtn.setOnClickListener(onClick);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields bound, no field change ever triggers a rebind.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClick
        flag 1 (0x2L): null
    flag mapping end*/
}
