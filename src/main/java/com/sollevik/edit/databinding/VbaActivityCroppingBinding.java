/*
 * Exposes a layout's waveform view, play image, two radio buttons, seek bar and five text views,
 * plus a bindable click listener that the concrete subclass pushes onto its clickable views. The
 * constructor only stores the views handed to it, so the subclass decides which array slot fills
 * which field. The listener reaches the views only through the abstract setter, which also
 * schedules the rebind.
 */
package com.sollevik.edit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalvoza.audiowave.AudioWaveView;

public abstract class VbaActivityCroppingBinding extends ViewDataBinding {
    @NonNull
    public final AudioWaveView audioView;

    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final RadioButton rb01;

    @NonNull
    public final RadioButton rb02;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView tvCurrent;

    @NonNull
    public final TextView tvDuration;

    @NonNull
    public final TextView tvEnd;

    @NonNull
    public final TextView tvName02;

    @NonNull
    public final TextView tvStart;

    /**
     * Null until setOnClickListener runs; getOnClickListener returns the same reference last
     * stored.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    protected VbaActivityCroppingBinding(Object _bindingComponent, View _root, int _localFieldCount, AudioWaveView audioView, ImageView ivPlay, RadioButton rb01, RadioButton rb02, SeekBar seekBar, TextView tvCurrent, TextView tvDuration, TextView tvEnd, TextView tvName02, TextView tvStart) {
        super(_bindingComponent, _root, _localFieldCount);
        this.audioView = audioView;
        this.ivPlay = ivPlay;
        this.rb01 = rb01;
        this.rb02 = rb02;
        this.seekBar = seekBar;
        this.tvCurrent = tvCurrent;
        this.tvDuration = tvDuration;
        this.tvEnd = tvEnd;
        this.tvName02 = tvName02;
        this.tvStart = tvStart;
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
