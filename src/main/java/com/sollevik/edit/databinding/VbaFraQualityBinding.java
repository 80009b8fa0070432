/*
 * Exposes three text views and one bindable click listener that the subclass applies to several
 * views. setOnClickListener is abstract so the subclass can record the change and schedule a
 * rebind.
 */
package com.sollevik.edit.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class VbaFraQualityBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvBit;

    @NonNull
    public final TextView tvFormat;

    @NonNull
    public final TextView tvRate;

    /**
     * Holds the last listener passed to setOnClickListener and is null until then;
     * getOnClickListener returns it as is.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    protected VbaFraQualityBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvBit, TextView tvFormat, TextView tvRate) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvBit = tvBit;
        this.tvFormat = tvFormat;
        this.tvRate = tvRate;
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
