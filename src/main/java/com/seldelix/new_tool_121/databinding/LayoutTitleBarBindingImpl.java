/*
 * Implements that binding. Each setter stores its value, sets its bit in mDirtyFlags and requests
 * a rebind, and executeBindings takes and clears the bits and updates only the views whose inputs
 * changed. The bits are 0x1 for the listener, 0x2 for titleRight, 0x4 for titleStr and 0x8 for
 * everything.
 */
package com.seldelix.new_tool_121.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zldashi.ttc.BR;
import com.zldashi.ttc.R;

public class LayoutTitleBarBindingImpl extends LayoutTitleBarBinding  {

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
    private final android.widget.LinearLayout mboundView3;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // tv_title_right is found by id and goes into slot 4; the other four views are found by
        // their binding tags.
        sViewsWithIds.put(R.id.tv_title_right, 4);
    }

    public LayoutTitleBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root LinearLayout, 1 and 2 are TextViews, 3 is a LinearLayout and 4
        // is tvTitleRight.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutTitleBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Called after every view field is assigned, so the first pass never meets an unset view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in all three masks that executeBindings tests, so setting it alone reruns
                // every binding.
                mDirtyFlags = 0x8L;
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
            setOnClickListener((android.view.View.OnClickListener) variable);
        }
        else if (BR.titleRight == variableId) {
            setTitleRight((java.lang.String) variable);
        }
        else if (BR.titleStr == variableId) {
            setTitleStr((java.lang.String) variable);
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
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.onClickListener);
        super.requestRebind();
    }

    @Override
    public void setTitleRight(@Nullable java.lang.String titleRight) {
        this.mTitleRight = titleRight;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.titleRight);
        super.requestRebind();
    }

    @Override
    public void setTitleStr(@Nullable java.lang.String titleStr) {
        this.mTitleStr = titleStr;
        synchronized(this) {
            // Bit 0x4 stands for titleStr; notifyPropertyChanged tells outside observers before
            // the rebind is requested.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.titleStr);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field exists to report a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and zeroed together under the lock, so a set during this pass
            // sets a fresh bit and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClickListener = mOnClickListener;
        java.lang.String titleRight = mTitleRight;
        java.lang.String titleStr = mTitleStr;

        // 0x9 means the listener bit or the full-invalidate bit; the same listener goes on
        // mboundView1 and mboundView3.
        if ((dirtyFlags & 0x9L) != 0) {
            this.mboundView1.setOnClickListener(onClickListener);
            this.mboundView3.setOnClickListener(onClickListener);
        }

        // 0xa means the titleRight bit or the full-invalidate bit.
        if ((dirtyFlags & 0xaL) != 0) {
            this.tvTitleRight.setText(titleRight);
        }

        // 0xc means the titleStr bit or the full-invalidate bit; the text lands in mboundView2.
        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView2.setText(titleStr);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
