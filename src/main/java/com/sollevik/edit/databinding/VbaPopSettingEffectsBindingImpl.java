/*
 * Builds the panel binding from its inflated view tree. The static table gives each view id a slot
 * from 1 to 11, the public constructor has mapBindings fill a twelve-slot array from the root, and
 * the private one casts each slot into a base class field, clears the root's tag, links the
 * binding to the root and marks it dirty. With no variables, the later rebind only clears that
 * mark.
 */
package com.sollevik.edit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sollevik.edit.R;

public class VbaPopSettingEffectsBindingImpl extends VbaPopSettingEffectsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    static {
        sIncludes = null;
        // Slot 0 is kept for the root. For example R.id.iv_ok maps to slot 4, and the constructor
        // passes bindings[4] as the ivOk argument, so this table and the cast list must change
        // together.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cancel, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.iv_cancel, 3);
        sViewsWithIds.put(R.id.iv_ok, 4);
        sViewsWithIds.put(R.id.ry_type, 5);
        sViewsWithIds.put(R.id.ll_eq, 6);
        sViewsWithIds.put(R.id.seekbar1, 7);
        sViewsWithIds.put(R.id.seekbar2, 8);
        sViewsWithIds.put(R.id.seekbar3, 9);
        sViewsWithIds.put(R.id.seekbar4, 10);
        sViewsWithIds.put(R.id.seekbar5, 11);
    }

    public VbaPopSettingEffectsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: the root plus the eleven ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private VbaPopSettingEffectsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: title comes
        // last from slot 2, and llEq precedes ryType from slots 6 and 5. A cast throws
        // ClassCastException if the layout puts a different view type under that id.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.jaygoo.widget.RangeSeekBar) bindings[7]
            , (com.jaygoo.widget.RangeSeekBar) bindings[8]
            , (com.jaygoo.widget.RangeSeekBar) bindings[9]
            , (com.jaygoo.widget.RangeSeekBar) bindings[10]
            , (com.jaygoo.widget.RangeSeekBar) bindings[11]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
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
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
