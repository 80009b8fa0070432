/*
 * Binds this player layout, with the root in slot 0, ivPlay in slot 1 and five id-mapped views in
 * slots 2 to 6. Setting the listener raises bit 0x1 and invalidateAll sets 0x2. A pass with either
 * bit sets the stored listener on ivPlay, and no other view is touched.
 */
package com.sollevik.edit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sollevik.edit.BR;
import com.sollevik.edit.R;

public class VbaLayoutAudioPlayerBindingImpl extends VbaLayoutAudioPlayerBinding  {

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
        sViewsWithIds.put(R.id.tv_audio_name, 2);
        sViewsWithIds.put(R.id.tv_size, 3);
        sViewsWithIds.put(R.id.tv_current_total, 4);
        sViewsWithIds.put(R.id.seekBar, 5);
        // ivPlay has no id entry; mapBindings fills slot 1 from its binding tag, which the
        // constructor clears.
        sViewsWithIds.put(R.id.tv_duration_total, 6);
    }

    public VbaLayoutAudioPlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 covers slots 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private VbaLayoutAudioPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base order ivPlay, seekBar, tvAudioName, tvCurrentTotal,
        // tvDurationTotal, tvSize, which is slots 1, 5, 2, 4, 6, 3.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.SeekBar) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        this.ivPlay.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is the full-refresh bit and lies inside 0x3, so the first pass sets
                // ivPlay's listener to the current value, which is null until one is set.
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
        if (BR.onClickListener == variableId) {
            // The cast throws ClassCastException for a non-listener value, and other ids return
            // false with nothing changed.
            setOnClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnClickListener(@Nullable android.view.View.OnClickListener OnClickListener) {
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            // The OR keeps any pending 0x2, so a refresh and a listener change merge into one
            // pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.onClickListener);
        super.requestRebind();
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
            // Copied and reset under the lock so hasPendingBindings sees no work once the pass
            // starts.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClickListener = mOnClickListener;

        // For example, with flags 0x1, 0x1 & 0x3 = 0x1, so ivPlay gets the listener; a null
        // listener clears its current one.
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivPlay.setOnClickListener(onClickListener);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
