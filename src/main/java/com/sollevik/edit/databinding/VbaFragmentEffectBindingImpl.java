/*
 * Binds that layout. mapBindings fills eight slots, with the root in 0 and the seven id-mapped
 * views in 1 to 7, and the constructor casts them into the base fields. No variable exists, so
 * setVariable always returns false and each pass only clears the dirty flag.
 */
package com.sollevik.edit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sollevik.edit.R;

public class VbaFragmentEffectBindingImpl extends VbaFragmentEffectBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ry_type, 1);
        sViewsWithIds.put(R.id.ll_eq, 2);
        sViewsWithIds.put(R.id.seekbar1, 3);
        sViewsWithIds.put(R.id.seekbar2, 4);
        sViewsWithIds.put(R.id.seekbar3, 5);
        sViewsWithIds.put(R.id.seekbar4, 6);
        // Slot 1 is ryType and slot 2 is llEq, while the seek bars take slots 3 to 7 in number
        // order.
        sViewsWithIds.put(R.id.seekbar5, 7);
    }

    public VbaFragmentEffectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 covers slots 0 to 7, so a new id entry with a higher slot needs this count raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private VbaFragmentEffectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // llEq goes first from slot 2, then ryType from slot 1, because the arguments follow the
        // base constructor's order.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.jaygoo.widget.RangeSeekBar) bindings[3]
            , (com.jaygoo.widget.RangeSeekBar) bindings[4]
            , (com.jaygoo.widget.RangeSeekBar) bindings[5]
            , (com.jaygoo.widget.RangeSeekBar) bindings[6]
            , (com.jaygoo.widget.RangeSeekBar) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is the sole dirty bit; it keeps hasPendingBindings true until
                // executeBindings runs.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reset under the same lock as invalidateAll so the two cannot interleave; nothing is
            // bound afterward.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
