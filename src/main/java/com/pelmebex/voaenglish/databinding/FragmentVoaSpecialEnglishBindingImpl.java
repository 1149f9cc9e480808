/*
 * Wires FragmentVoaSpecialEnglishBinding to an inflated root. mapBindings fills four slots using
 * the id table, and the private constructor casts them into the base fields, taking the root
 * LinearLayout from slot 0. The binding then marks itself dirty. It has no variables or observable
 * fields, so executeBindings only resets the dirty flag that invalidateAll set.
 */
package com.pelmebex.voaenglish.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelmebex.voaenglish.R;

public class FragmentVoaSpecialEnglishBindingImpl extends FragmentVoaSpecialEnglishBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There is no include table, so the toolbar is matched by its id like any other view
        // rather than bound as a nested binding.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.includeToolbar, 1);
        sViewsWithIds.put(R.id.main_viewpager, 2);
        sViewsWithIds.put(R.id.play_list_view, 3);
    }

    public FragmentVoaSpecialEnglishBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentVoaSpecialEnglishBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, slot 1 holds the view with id includeToolbar and slot 3 holds the play
        // list, while voaRoot receives slot 0 because the root has no entry in the table.
        super(bindingComponent, root, 0
            , (com.qmuiteam.qmui.widget.QMUITopBar) bindings[1]
            , (androidx.viewpager2.widget.ViewPager2) bindings[2]
            , (com.pelmebex.voaenglish.main.ui.PlayListView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            );
        // voaRoot is the root itself, so its tag is cleared here before setRootTag stores this
        // binding on it.
        this.voaRoot.setTag(null);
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
