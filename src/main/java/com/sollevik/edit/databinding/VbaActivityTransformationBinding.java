/*
 * Abstract binding type that exposes an included audio-player binding and two text views, and
 * holds a bindable click listener. The concrete subclass passes the views to the constructor and
 * implements setOnClickListener; getOnClickListener only reads the stored field.
 */
package com.sollevik.edit.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class VbaActivityTransformationBinding extends ViewDataBinding {
    @NonNull
    public final VbaLayoutAudioPlayerBinding layoutPlayer;

    @NonNull
    public final TextView tvFormat;

    @NonNull
    public final TextView tvName02;

    @Bindable
    protected View.OnClickListener mOnClickListener;

    protected VbaActivityTransformationBinding(Object _bindingComponent, View _root, int _localFieldCount, VbaLayoutAudioPlayerBinding layoutPlayer, TextView tvFormat, TextView tvName02) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutPlayer = layoutPlayer;
        this.tvFormat = tvFormat;
        this.tvName02 = tvName02;
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
