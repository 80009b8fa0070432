/*
 * Holds the third main page's frame container and a bindable click listener, which the Impl
 * subclass puts on five text views of the layout.
 */
package com.seldelix.new_tool_121.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class FraMain03Binding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container5;

    @Bindable
    protected View.OnClickListener mOnClickListener;

    protected FraMain03Binding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout container5) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container5 = container5;
    }

    /**
     * The subclass implements this setter and records the change in its dirty flags before
     * requesting a rebind.
     */
    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
