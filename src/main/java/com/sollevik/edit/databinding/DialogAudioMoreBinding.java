/*
 * Abstract data-binding class for a dialog layout that exposes two of its TextViews and one
 * click-listener variable. The generated subclass stores the listener and attaches it to the
 * dialog's text items on its next binding pass.
 */
package com.sollevik.edit.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DialogAudioMoreBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvItem11;

    @NonNull
    public final TextView tvItem5;

    /**
     * Last listener passed to setOnClickListener; null until one is set, and getOnClickListener
     * returns it as is.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    protected DialogAudioMoreBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvItem11, TextView tvItem5) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvItem11 = tvItem11;
        this.tvItem5 = tvItem5;
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
