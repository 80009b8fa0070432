/*
 * Abstract binding type for a layout that exposes the TextView tvPath and a bindable click
 * listener. The concrete subclass decides which view receives the listener, and getOnClickListener
 * returns whatever listener was last stored.
 */
package com.sollevik.edit.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class VbaDialogAudioPathBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvPath;

    @Bindable
    protected View.OnClickListener mOnClickListener;

    protected VbaDialogAudioPathBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvPath) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvPath = tvPath;
    }

    /**
     * Implementations store the listener, raise its dirty bit and schedule a rebind; a null
     * listener is accepted.
     */
    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
