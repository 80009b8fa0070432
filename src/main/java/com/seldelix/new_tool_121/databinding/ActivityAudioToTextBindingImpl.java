/*
 * Fills the audio-to-text layout's handles from one mapBindings pass over an 11-slot array. It
 * keeps the click listener applied to three unnamed text views and to the included title bar. A
 * setter or invalidation sets bits in mDirtyFlags and requests a rebind. executeBindings later
 * takes and clears those bits, reapplies the listener only when its bit or the invalidate bit is
 * set, and then binds the include.
 */
package com.seldelix.new_tool_121.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.zldashi.ttc.BR;
import com.zldashi.ttc.R;

public class ActivityAudioToTextBindingImpl extends ActivityAudioToTextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    static {
        // Slot 0, the root, holds one include: the title bar layout, placed in bindings slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"layout_title_bar"},
            new int[] {4},
            new int[] {R.layout.layout_title_bar});
        // These views are found by id rather than by binding tag; each mapped value is the view's
        // slot in the bindings array, so slots 5 to 10 feed the constructor arguments.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_context, 5);
        sViewsWithIds.put(R.id.tv_size, 6);
        sViewsWithIds.put(R.id.iv_wave1, 7);
        sViewsWithIds.put(R.id.iv_record, 8);
        sViewsWithIds.put(R.id.iv_wave2, 9);
        sViewsWithIds.put(R.id.view_record, 10);
    }

    public ActivityAudioToTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityAudioToTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 stands for the included title bar, observed as local field 0;
        // the argument order follows the superclass constructor, not the slot numbers.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[5]
            , (com.seldelix.new_tool_121.databinding.LayoutTitleBarBinding) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (com.seldelix.new_tool_121.widget.view.recorder.view.MP3RecordView) bindings[10]
            );
        setContainedBinding(this.include);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that marked this view for binding lookup; slots 1 to 3 are kept so
        // executeBindings can set their listeners.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the invalidate-all bit; assigning rather than OR-ing replaces the
                // initial all-ones value, and 0x4 passes the 0x6 test in executeBindings.
                mDirtyFlags = 0x4L;
        }
        // The included binding keeps its own dirty flags, so it must be invalidated as well.
        include.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (include.hasPendingBindings()) {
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
            // Bit 0x2 records a listener change; setting the same listener again still marks it
            // dirty and rebinds.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onClickListener);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        include.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeInclude((com.seldelix.new_tool_121.databinding.LayoutTitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInclude(com.seldelix.new_tool_121.databinding.LayoutTitleBarBinding Include, int fieldId) {
        // Only a whole-binding change (BR._all) sets bit 0x1; any other field id returns false and
        // leaves the flags alone.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter called during binding sets new
            // bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClickListener = mOnClickListener;

        // Mask 0x6 covers the listener bit 0x2 and the invalidate bit 0x4. For example, flags of
        // 0x1 (an include change only) give 0x1 & 0x6 = 0, so the listeners are left as they are.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView1.setOnClickListener(onClickListener);
            this.mboundView2.setOnClickListener(onClickListener);
            this.mboundView3.setOnClickListener(onClickListener);
            this.include.setOnClickListener(onClickListener);
        }
        // Runs the included binding's pending work after this binding's own, whatever bits were
        // set.
        executeBindingsOn(include);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
