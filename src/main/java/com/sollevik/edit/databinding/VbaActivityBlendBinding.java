/*
 * Exposes the views of one layout as final fields and holds a single bindable click listener that
 * a concrete subclass pushes onto its clickable views. A subclass passes every view into the
 * protected constructor. Callers set the listener through the abstract setter, which is what
 * triggers the rebind. The getter only returns what was last stored.
 */
package com.sollevik.edit.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class VbaActivityBlendBinding extends ViewDataBinding {
    @NonNull
    public final HorizontalScrollView hsTime;

    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final LinearLayout llRt;

    @NonNull
    public final LinearLayout llView;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView tvDuration;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvSeType;

    /**
     * Stored by the subclass setter and null until then; getOnClickListener hands it back
     * unchanged.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    protected VbaActivityBlendBinding(Object _bindingComponent, View _root, int _localFieldCount, HorizontalScrollView hsTime, ImageView ivPlay, LinearLayout llRt, LinearLayout llView, SeekBar seekBar, TextView tvDuration, TextView tvName, TextView tvSeType) {
        super(_bindingComponent, _root, _localFieldCount);
        this.hsTime = hsTime;
        this.ivPlay = ivPlay;
        this.llRt = llRt;
        this.llView = llView;
        this.seekBar = seekBar;
        this.tvDuration = tvDuration;
        this.tvName = tvName;
        this.tvSeType = tvSeType;
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
