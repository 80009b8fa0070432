/*
 * Concrete binding for the second audio-extract screen, which embeds the same player layout twice
 * as child bindings. The constructor registers both children; invalidateAll, hasPendingBindings
 * and setLifecycleOwner cascade into them, and executeBindings runs the children's passes after
 * its own. Four dirty bits make up the shared state: 0x1 and 0x2 mark a change in include2 or
 * include3, 0x4 marks the listener and 0x8 a full invalidate. Only 0x4 or 0x8 reattach the
 * listener to the one tagged TextView.
 */
package com.sollevik.edit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.sollevik.edit.BR;
import com.sollevik.edit.R;

public class VbaActivityAudioExtract2BindingImpl extends VbaActivityAudioExtract2Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    static {
        // Four slots in all. The root (slot 0) includes the player layout twice under the same
        // layout name, and those two includes are placed in slots 2 and 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"vba_layout_audio_player2", "vba_layout_audio_player2"},
            new int[] {2, 3},
            new int[] {R.layout.vba_layout_audio_player2, R.layout.vba_layout_audio_player2});
        // There are no id-located views, so slots 0 and 1 are the root LinearLayout and its tagged
        // TextView.
        sViewsWithIds = null;
    }

    public VbaActivityAudioExtract2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private VbaActivityAudioExtract2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 reserves field ids 0 and 1 for the two child bindings, matching the
        // cases in onFieldChange.
        super(bindingComponent, root, 2
            , (com.sollevik.edit.databinding.VbaLayoutAudioPlayer2Binding) bindings[2]
            , (com.sollevik.edit.databinding.VbaLayoutAudioPlayer2Binding) bindings[3]
            );
        // Registering the children makes this binding their container, so their rebinds are driven
        // from this binding's pass.
        setContainedBinding(this.include2);
        setContainedBinding(this.include3);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Runs after both children are registered, so the rebinds they request during the cascade
        // go through this binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-invalidate bit here, because 0x1 to 0x4 are taken by the two
                // children and the listener.
                mDirtyFlags = 0x8L;
        }
        // The children are invalidated too, so one full pass refreshes the whole screen.
        include2.invalidateAll();
        include3.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either child counts as pending for the whole screen.
        if (include2.hasPendingBindings()) {
            return true;
        }
        if (include3.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.onClickListener == variableId) {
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
            // Listener bit 0x4; OR keeps any child and invalidate bits.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.onClickListener);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The children get the same owner, so any lifecycle-aware data they observe follows this
        // screen.
        include2.setLifecycleOwner(lifecycleOwner);
        include3.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field ids 0 and 1 are the child bindings; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeInclude2((com.sollevik.edit.databinding.VbaLayoutAudioPlayer2Binding) object, fieldId);
            case 1 :
                return onChangeInclude3((com.sollevik.edit.databinding.VbaLayoutAudioPlayer2Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInclude2(com.sollevik.edit.databinding.VbaLayoutAudioPlayer2Binding Include2, int fieldId) {
        // Only a change to the child as a whole (BR._all) marks it; other property ids are ignored
        // and return false. Bit 0x1 makes hasPendingBindings true but does not pass the 0xc test,
        // so mboundView1 is not rebound for it.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInclude3(com.sollevik.edit.databinding.VbaLayoutAudioPlayer2Binding Include3, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // The same rule applies to include3, using bit 0x2.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and reset under the lock, so later changes mark fresh bits for another
            // pass.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClickListener = mOnClickListener;

        // 0xc = listener bit 0x4 or invalidate bit 0x8. Example: a snapshot of 0x2 from include3
        // fails this test, so only the child passes below run.
        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView1.setOnClickListener(onClickListener);
        }
        // The children's passes run on every call, whatever bits were set here.
        executeBindingsOn(include2);
        executeBindingsOn(include3);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
