/*
 * Abstract binding type that exposes nine views as public final fields, including two
 * BubbleSeekBar widgets and one SeekBar, and holds a bindable click listener. The concrete
 * subclass supplies every view through the constructor and implements setOnClickListener to store
 * the listener and schedule a rebind. getOnClickListener just returns the stored field.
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

public abstract class VbaActivityVariableSpeedBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivAudioCover;

    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final BubbleSeekBar seekBarTone;

    @NonNull
    public final BubbleSeekBar seekSpeed;

    @NonNull
    public final TextView tvDurationTotal;

    @NonNull
    public final TextView tvName02;

    @NonNull
    public final TextView tvSaveName;

    @NonNull
    public final TextView tvSeType;

    @Bindable
    protected View.OnClickListener mOnClickListener;

    /**
     * Each argument is stored as given. The parameters follow the alphabetical order of the field
     * names, and several share a type, so two swapped views would still compile but land in the
     * wrong fields.
     */
    protected VbaActivityVariableSpeedBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivAudioCover, ImageView ivPlay, SeekBar seekBar, BubbleSeekBar seekBarTone, BubbleSeekBar seekSpeed, TextView tvDurationTotal, TextView tvName02, TextView tvSaveName, TextView tvSeType) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAudioCover = ivAudioCover;
        this.ivPlay = ivPlay;
        this.seekBar = seekBar;
        this.seekBarTone = seekBarTone;
        this.seekSpeed = seekSpeed;
        this.tvDurationTotal = tvDurationTotal;
        this.tvName02 = tvName02;
        this.tvSaveName = tvSaveName;
        this.tvSeType = tvSeType;
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
