/*
 * Exposes the play image, a seek bar, four text views and a bindable click listener. The subclass
 * attaches the listener to ivPlay alone, and callers update the other views through the fields.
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

public abstract class VbaLayoutAudioPlayerBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView tvAudioName;

    @NonNull
    public final TextView tvCurrentTotal;

    @NonNull
    public final TextView tvDurationTotal;

    @NonNull
    public final TextView tvSize;

    /**
     * The last value given to setOnClickListener, null until then; the subclass reads it in each
     * pass.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    /**
     * Parameters follow field-name order, so the subclass must feed each one from the matching
     * slot of its lookup array.
     */
    protected VbaLayoutAudioPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivPlay, SeekBar seekBar, TextView tvAudioName, TextView tvCurrentTotal, TextView tvDurationTotal, TextView tvSize) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivPlay = ivPlay;
        this.seekBar = seekBar;
        this.tvAudioName = tvAudioName;
        this.tvCurrentTotal = tvCurrentTotal;
        this.tvDurationTotal = tvDurationTotal;
        this.tvSize = tvSize;
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
