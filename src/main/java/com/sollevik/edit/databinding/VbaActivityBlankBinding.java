/*
 * Declares the blank screen's binding type with three PickerView fields (minutePv, secondPv,
 * secondMill) and the bindable click listener. A subclass supplies the views and implements
 * setOnClickListener.
 */
package com.sollevik.edit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sollevik.edit.widget.view.PickerView;

public abstract class VbaActivityBlankBinding extends ViewDataBinding {
    @NonNull
    public final PickerView minutePv;

    @NonNull
    public final PickerView secondMill;

    @NonNull
    public final PickerView secondPv;

    @Bindable
    protected View.OnClickListener mOnClickListener;

    /**
     * The parameter order is minutePv, secondMill, secondPv; passing the two second pickers
     * swapped would compile but tie the wrong fields.
     */
    protected VbaActivityBlankBinding(Object _bindingComponent, View _root, int _localFieldCount, PickerView minutePv, PickerView secondMill, PickerView secondPv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.minutePv = minutePv;
        this.secondMill = secondMill;
        this.secondPv = secondPv;
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
