/*
 * Exposes two images, a seek bar, five text views and a bindable click listener. The subclass
 * wires the listener only to ivPlay and one unnamed text view, while callers update the other
 * views through the fields.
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

public abstract class VbaLayoutAudioPlayer2Binding extends ViewDataBinding {
    @NonNull
    public final ImageView iv;

    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView tvAudioName;

    @NonNull
    public final TextView tvAudioTime;

    @NonNull
    public final TextView tvCurrentTotal;

    @NonNull
    public final TextView tvDurationTotal;

    @NonNull
    public final TextView tvTitle;

    /**
     * Null until the subclass setter stores a value; getOnClickListener returns it unchanged.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    /**
     * Each argument must already be the view for its field; the subclass picks them from its slots
     * in this parameter order.
     */
    protected VbaLayoutAudioPlayer2Binding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iv, ImageView ivPlay, SeekBar seekBar, TextView tvAudioName, TextView tvAudioTime, TextView tvCurrentTotal, TextView tvDurationTotal, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iv = iv;
        this.ivPlay = ivPlay;
        this.seekBar = seekBar;
        this.tvAudioName = tvAudioName;
        this.tvAudioTime = tvAudioTime;
        this.tvCurrentTotal = tvCurrentTotal;
        this.tvDurationTotal = tvDurationTotal;
        this.tvTitle = tvTitle;
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
