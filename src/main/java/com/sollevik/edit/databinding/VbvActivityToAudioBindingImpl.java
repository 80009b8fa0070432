/*
 * Binds the audio extraction screen's layout to its views and puts one click listener on six of
 * them. The static table maps view ids to slots in the array that mapBindings fills. The private
 * constructor hands those slots to the superclass, clears view tags, and calls invalidateAll to
 * schedule the first bind. setOnClickListener stores the listener, sets dirty bit 0x1 and requests
 * a rebind. executeBindings later takes and clears the dirty flags under the lock, and when any
 * bit in 0x3 is set it pushes the stored listener onto every clickable view.
 */
package com.sollevik.edit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.sollevik.edit.BR;
import com.sollevik.edit.R;

public class VbvActivityToAudioBindingImpl extends VbvActivityToAudioBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final NestedScrollView mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 8 to 20 are views found by these ids, and slots 0 to 7 come from the layout's
        // binding tags. That is why mapBindings is told the array holds 21 entries, indices 0 to
        // 20.
        sViewsWithIds.put(R.id.include2, 8);
        sViewsWithIds.put(R.id.playerView, 9);
        sViewsWithIds.put(R.id.lv_seekBar, 10);
        sViewsWithIds.put(R.id.tv_current, 11);
        sViewsWithIds.put(R.id.seekBar, 12);
        sViewsWithIds.put(R.id.tv_duration, 13);
        sViewsWithIds.put(R.id.v_line, 14);
        sViewsWithIds.put(R.id.con_layout, 15);
        sViewsWithIds.put(R.id.textView17, 16);
        sViewsWithIds.put(R.id.tv_01, 17);
        sViewsWithIds.put(R.id.tv_02, 18);
        sViewsWithIds.put(R.id.tv_03, 19);
        sViewsWithIds.put(R.id.tv_04, 20);
    }

    public VbvActivityToAudioBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root once and returns the array, indexed by slot
        // number, that the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private VbvActivityToAudioBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable local fields are tracked, which is why onFieldChange always
        // returns false. Each cast must match the superclass parameter order; a wrong slot index
        // fails with ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.view.View) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[10]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[9]
            , (android.widget.SeekBar) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[14]
            );
        // The tags on these views only marked them for mapBindings. Clearing them leaves each
        // view's tag free for other use.
        this.con01.setTag(null);
        this.con02.setTag(null);
        this.con03.setTag(null);
        this.con04.setTag(null);
        this.ivPlay.setTag(null);
        this.mboundView0 = (NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.tvExtractAudio.setTag(null);
        // Attaching this binding to the root lets the binding be looked up again from the root
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the rebind-everything bit. The field starts as all ones, but here it is
                // replaced so that only this bit is pending.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work, whether from a setter or from
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the onClickListener variable is known here. Any other id returns false so the
        // caller learns this layout lacks it. A non-listener value for this id throws
        // ClassCastException.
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
            // Bit 0x1 records that the listener changed. The later requestRebind schedules
            // executeBindings rather than running it at once.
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
            // The flags are read and zeroed in one locked step. A setter that runs while views are
            // being updated then sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        android.view.View.OnClickListener onClickListener = mOnClickListener;

        // Example: right after construction the flags are 0x2, and 0x2 & 0x3 = 0x2, so the
        // listener is applied even though bit 0x1 was never set. A null listener removes the click
        // handling from all six views.
        if ((dirtyFlags & 0x3L) != 0) {

            this.con01.setOnClickListener(onClickListener);
            this.con02.setOnClickListener(onClickListener);
            this.con03.setOnClickListener(onClickListener);
            this.con04.setOnClickListener(onClickListener);
            this.ivPlay.setOnClickListener(onClickListener);
            this.tvExtractAudio.setOnClickListener(onClickListener);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClickListener
        flag 1 (0x2L): null
    flag mapping end*/
}
