/*
 * Abstract binding for a layout exposing three named views and a bindable click listener that the
 * implementing class applies; this class stores the listener and returns it from the getter.
 */
package com.sollevik.edit.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class VbaActivitySplicingBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llView;

    @NonNull
    public final TextView tvSaveName;

    @NonNull
    public final TextView tvSeType;

    @Bindable
    protected View.OnClickListener mOnClickListener;

    /**
     * Two of the three views are TextViews assigned by position, so swapping the tvSaveName and
     * tvSeType arguments would compile but bind the wrong views.
     */
    protected VbaActivitySplicingBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llView, TextView tvSaveName, TextView tvSeType) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llView = llView;
        this.tvSaveName = tvSaveName;
        this.tvSeType = tvSeType;
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
