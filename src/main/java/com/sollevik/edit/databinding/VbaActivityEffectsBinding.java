/*
 * Exposes a layout's play image, three seek bars and six text views, plus a bindable click
 * listener that the concrete subclass applies to its clickable views. Subclasses hand every view
 * to the protected constructor, which only stores them in public final fields. Setting the
 * listener goes through the abstract setter so that a rebind is scheduled, while the getter simply
 * returns the stored value.
 */
package com.sollevik.edit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class VbaActivityEffectsBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final SeekBar seekBar2;

    @NonNull
    public final SeekBar seekBar3;

    @NonNull
    public final TextView tvAudio;

    @NonNull
    public final TextView tvCurrent;

    @NonNull
    public final TextView tvDuration;

    @NonNull
    public final TextView tvDuration2;

    @NonNull
    public final TextView tvDuration3;

    @NonNull
    public final TextView tvSaveName;

    /**
     * Null until the first setOnClickListener call; the same instance is shared by every view it
     * is applied to.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    protected VbaActivityEffectsBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivPlay, SeekBar seekBar, SeekBar seekBar2, SeekBar seekBar3, TextView tvAudio, TextView tvCurrent, TextView tvDuration, TextView tvDuration2, TextView tvDuration3, TextView tvSaveName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivPlay = ivPlay;
        this.seekBar = seekBar;
        this.seekBar2 = seekBar2;
        this.seekBar3 = seekBar3;
        this.tvAudio = tvAudio;
        this.tvCurrent = tvCurrent;
        this.tvDuration = tvDuration;
        this.tvDuration2 = tvDuration2;
        this.tvDuration3 = tvDuration3;
        this.tvSaveName = tvSaveName;
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
