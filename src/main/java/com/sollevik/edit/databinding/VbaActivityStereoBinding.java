/*
 * Abstract binding for a stereo screen layout that exposes eighteen named views as public final
 * fields, plus one bindable click listener. Among those views are two WaveformView_1 instances,
 * two horizontal scroll views and a seek bar. The constructor only stores each view it is given.
 * The implementing class supplies the views and decides which ones receive the listener, while
 * this class keeps the listener for the getter.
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

import com.sollevik.edit.widget.view.wave02.WaveformView_1;

public abstract class VbaActivityStereoBinding extends ViewDataBinding {
    @NonNull
    public final HorizontalScrollView hlvScroll;

    @NonNull
    public final HorizontalScrollView hlvScroll02;

    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final LinearLayout llTimeCounter02;

    @NonNull
    public final LinearLayout llTimeCounter1;

    @NonNull
    public final LinearLayout llWaveContent;

    @NonNull
    public final LinearLayout llWaveContent02;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView tvCurrentTotal;

    @NonNull
    public final TextView tvDuration;

    @NonNull
    public final TextView tvDuration02;

    @NonNull
    public final TextView tvDurationTotal;

    @NonNull
    public final TextView tvName02;

    @NonNull
    public final TextView tvName03;

    @NonNull
    public final TextView tvSaveName;

    @NonNull
    public final TextView tvSeType;

    /**
     * waveview and waveview02 share a type, so only the argument position in the constructor
     * decides which view each field holds.
     */
    @NonNull
    public final WaveformView_1 waveview;

    @NonNull
    public final WaveformView_1 waveview02;

    /**
     * Starts null; it is written through the implementation of the abstract setter and returned
     * unchanged by getOnClickListener.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    /**
     * Fields are filled by position from eighteen parameters, eight of them TextViews, with
     * several pairs sharing a type such as hlvScroll and hlvScroll02. The caller must keep this
     * order, or views are swapped without any compile error.
     */
    protected VbaActivityStereoBinding(Object _bindingComponent, View _root, int _localFieldCount, HorizontalScrollView hlvScroll, HorizontalScrollView hlvScroll02, ImageView ivPlay, LinearLayout llTimeCounter02, LinearLayout llTimeCounter1, LinearLayout llWaveContent, LinearLayout llWaveContent02, SeekBar seekBar, TextView tvCurrentTotal, TextView tvDuration, TextView tvDuration02, TextView tvDurationTotal, TextView tvName02, TextView tvName03, TextView tvSaveName, TextView tvSeType, WaveformView_1 waveview, WaveformView_1 waveview02) {
        super(_bindingComponent, _root, _localFieldCount);
        this.hlvScroll = hlvScroll;
        this.hlvScroll02 = hlvScroll02;
        this.ivPlay = ivPlay;
        this.llTimeCounter02 = llTimeCounter02;
        this.llTimeCounter1 = llTimeCounter1;
        this.llWaveContent = llWaveContent;
        this.llWaveContent02 = llWaveContent02;
        this.seekBar = seekBar;
        this.tvCurrentTotal = tvCurrentTotal;
        this.tvDuration = tvDuration;
        this.tvDuration02 = tvDuration02;
        this.tvDurationTotal = tvDurationTotal;
        this.tvName02 = tvName02;
        this.tvName03 = tvName03;
        this.tvSaveName = tvSaveName;
        this.tvSeType = tvSeType;
        this.waveview = waveview;
        this.waveview02 = waveview02;
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
