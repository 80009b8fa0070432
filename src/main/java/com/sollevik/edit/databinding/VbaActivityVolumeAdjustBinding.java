/*
 * Abstract binding type that exposes nine views as public final fields, among them a SeekBar, one
 * BubbleSeekBar and several TextViews, and holds a bindable click listener. The subclass passes
 * each view through the constructor and implements setOnClickListener, which stores the listener
 * that the getter returns.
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

import com.xw.repo.BubbleSeekBar;

public abstract class VbaActivityVolumeAdjustBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final BubbleSeekBar seekVolume;

    @NonNull
    public final TextView tvCurrentTotal;

    @NonNull
    public final TextView tvDurationTotal;

    @NonNull
    public final TextView tvName02;

    @NonNull
    public final TextView tvSaveName;

    @NonNull
    public final TextView tvSeType;

    @NonNull
    public final TextView tvSize;

    @Bindable
    protected View.OnClickListener mOnClickListener;

    /**
     * Parameters follow the alphabetical order of the field names. Five TextViews sit next to each
     * other, so swapping two of them still compiles but silently assigns the wrong views.
     */
    protected VbaActivityVolumeAdjustBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivPlay, SeekBar seekBar, BubbleSeekBar seekVolume, TextView tvCurrentTotal, TextView tvDurationTotal, TextView tvName02, TextView tvSaveName, TextView tvSeType, TextView tvSize) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivPlay = ivPlay;
        this.seekBar = seekBar;
        this.seekVolume = seekVolume;
        this.tvCurrentTotal = tvCurrentTotal;
        this.tvDurationTotal = tvDurationTotal;
        this.tvName02 = tvName02;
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
