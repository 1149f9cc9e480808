/*
 * Maps an inflated item layout onto ItemVoaCpBinding. The static table gives eleven child ids the
 * slots 1 to 11, and mapBindings returns a twelve-element array with the LinearLayout root at 0.
 * The private constructor casts each slot into the base class's fields. The only state is
 * mDirtyFlags, which invalidateAll sets during construction and executeBindings clears without
 * updating any view, because the layout declares no variables.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelmebex.voaenglish.R;

public class ItemVoaCpBindingImpl extends ItemVoaCpBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers follow the order in which the ids are put here, and the constructor below
        // must read the same indices.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_cp_control, 1);
        sViewsWithIds.put(R.id.pb_cp_play, 2);
        sViewsWithIds.put(R.id.pb_cp_volume, 3);
        sViewsWithIds.put(R.id.rl_video_play, 4);
        sViewsWithIds.put(R.id.tv_cp_chinese, 5);
        sViewsWithIds.put(R.id.tv_cp_english, 6);
        sViewsWithIds.put(R.id.tv_cp_evaluating, 7);
        sViewsWithIds.put(R.id.tv_cp_play, 8);
        sViewsWithIds.put(R.id.tv_cp_play_record, 9);
        sViewsWithIds.put(R.id.tv_cp_record, 10);
        sViewsWithIds.put(R.id.tv_cp_score, 11);
    }

    public ItemVoaCpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 12 is the root slot plus the eleven table entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ItemVoaCpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is passed fourth because rlRoot is the fourth view parameter; for example, slot 6
        // (tv_cp_english) becomes tvCpEnglish, the seventh view argument.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            );
        // rlRoot is the root view, so its tag is cleared before setRootTag records this binding.
        this.rlRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // Stores nothing and reports true for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The read and reset share the lock used by invalidateAll, so an invalidation cannot slip
        // in between them; one made afterwards requests a new rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
