/*
 * Base type for the accompaniment screen's binding. It exposes the seek bar and the two time
 * TextViews as public final fields for callers to use directly, and holds one bindable click
 * listener that the concrete subclass attaches to other clickable views when bindings execute.
 */
package com.sollevik.edit.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class VbaActivityAccompanimentBinding extends ViewDataBinding {
    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView tvCurrent;

    @NonNull
    public final TextView tvDuration;

    @Bindable
    protected View.OnClickListener mOnClickListener;

    /**
     * The views arrive already resolved by the subclass; they are assigned once here and never
     * replaced.
     */
    protected VbaActivityAccompanimentBinding(Object _bindingComponent, View _root, int _localFieldCount, SeekBar seekBar, TextView tvCurrent, TextView tvDuration) {
        super(_bindingComponent, _root, _localFieldCount);
        this.seekBar = seekBar;
        this.tvCurrent = tvCurrent;
        this.tvDuration = tvDuration;
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
