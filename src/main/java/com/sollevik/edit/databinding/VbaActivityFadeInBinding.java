/*
 * Exposes an included audio player binding and five text views from one layout, together with a
 * bindable click listener that the concrete subclass applies. The player is a nested binding
 * object, so its views and variables are reached through layoutPlayer and kept in step by the
 * subclass.
 */
package com.sollevik.edit.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class VbaActivityFadeInBinding extends ViewDataBinding {
    @NonNull
    public final VbaLayoutAudioPlayerBinding layoutPlayer;

    @NonNull
    public final TextView tvName02;

    @NonNull
    public final TextView tvOut;

    @NonNull
    public final TextView tvSaveName;

    @NonNull
    public final TextView tvSeType;

    @NonNull
    public final TextView tvSize;

    /**
     * Stays null until setOnClickListener is called; getOnClickListener returns it unchanged.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    protected VbaActivityFadeInBinding(Object _bindingComponent, View _root, int _localFieldCount, VbaLayoutAudioPlayerBinding layoutPlayer, TextView tvName02, TextView tvOut, TextView tvSaveName, TextView tvSeType, TextView tvSize) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutPlayer = layoutPlayer;
        this.tvName02 = tvName02;
        this.tvOut = tvOut;
        this.tvSaveName = tvSaveName;
        this.tvSeType = tvSeType;
        this.tvSize = tvSize;
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
