/*
 * Abstract binding type with no exposed views, only a bindable click listener that the subclass
 * sets and the getter returns.
 */
package com.sollevik.edit.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class VbaDialogAudioEditBinding extends ViewDataBinding {
    @Bindable
    protected View.OnClickListener mOnClickListener;

    protected VbaDialogAudioEditBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
