/*
 * Declares the audio-show screen's binding type, exposing fourteen views as public final fields:
 * two images, a seek bar, a sound-wave view and ten text views. The protected constructor assigns
 * them once. A subclass implements setOnClickListener to store the bindable listener that
 * getOnClickListener returns.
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

import com.dalvoza.audiowave.AudioWaveView;

public abstract class VbaActivityAudioShowBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivAudioCover;

    /**
     * ivPlay and tv01 to tv05 are the fields here that the subclass gives the click listener.
     */
    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final AudioWaveView soundWave;

    @NonNull
    public final TextView tv01;

    @NonNull
    public final TextView tv02;

    @NonNull
    public final TextView tv03;

    @NonNull
    public final TextView tv04;

    @NonNull
    public final TextView tv05;

    @NonNull
    public final TextView tvAudio;

    @NonNull
    public final TextView tvAudioSize;

    @NonNull
    public final TextView tvCurrent;

    @NonNull
    public final TextView tvDuration;

    /**
     * Despite its name, tvSave is not given the click listener by the subclass.
     */
    @NonNull
    public final TextView tvSave;

    @Bindable
    protected View.OnClickListener mOnClickListener;

    /**
     * Parameters are positional: swapping two views of the same type, such as tvCurrent and
     * tvDuration, would compile yet bind the wrong fields.
     */
    protected VbaActivityAudioShowBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivAudioCover, ImageView ivPlay, SeekBar seekBar, AudioWaveView soundWave, TextView tv01, TextView tv02, TextView tv03, TextView tv04, TextView tv05, TextView tvAudio, TextView tvAudioSize, TextView tvCurrent, TextView tvDuration, TextView tvSave) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAudioCover = ivAudioCover;
        this.ivPlay = ivPlay;
        this.seekBar = seekBar;
        this.soundWave = soundWave;
        this.tv01 = tv01;
        this.tv02 = tv02;
        this.tv03 = tv03;
        this.tv04 = tv04;
        this.tv05 = tv05;
        this.tvAudio = tvAudio;
        this.tvAudioSize = tvAudioSize;
        this.tvCurrent = tvCurrent;
        this.tvDuration = tvDuration;
        this.tvSave = tvSave;
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
