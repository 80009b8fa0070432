/*
 * Base type for the second audio-extract screen's binding. It exposes two nested bindings of the
 * same player layout as public fields and keeps one bindable click listener, which the concrete
 * subclass applies to the screen's own view while it also drives the nested bindings' passes.
 */
package com.sollevik.edit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class VbaActivityAudioExtract2Binding extends ViewDataBinding {
    @NonNull
    public final VbaLayoutAudioPlayer2Binding include2;

    @NonNull
    public final VbaLayoutAudioPlayer2Binding include3;

    @Bindable
    protected View.OnClickListener mOnClickListener;

    /**
     * include2 and include3 are separate instances of the same player-layout binding type.
     */
    protected VbaActivityAudioExtract2Binding(Object _bindingComponent, View _root, int _localFieldCount, VbaLayoutAudioPlayer2Binding include2, VbaLayoutAudioPlayer2Binding include3) {
        super(_bindingComponent, _root, _localFieldCount);
        this.include2 = include2;
        this.include3 = include3;
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
