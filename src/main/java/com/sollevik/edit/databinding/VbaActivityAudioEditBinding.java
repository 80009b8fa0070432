/*
 * Base type for the audio-edit screen's binding. Nine views are public final fields for callers to
 * drive directly, among them the scroll strip, seek bar, play button, time labels and name labels.
 * One bindable click listener is fanned out by the concrete subclass to the screen's clickable
 * views. The subclass resolves each view and passes them to the constructor in its fixed order.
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

public abstract class VbaActivityAudioEditBinding extends ViewDataBinding {
    @NonNull
    public final HorizontalScrollView hsTime;

    @NonNull
    public final LinearLayout llRt;

    @NonNull
    public final SeekBar mediaSeekbar;

    @NonNull
    public final ImageView play;

    @NonNull
    public final TextView timeEnd;

    @NonNull
    public final TextView timeStart;

    @NonNull
    public final TextView tvSaveName;

    @NonNull
    public final TextView tvSeType;

    @NonNull
    public final TextView tvSelectName;

    @Bindable
    protected View.OnClickListener mOnClickListener;

    /**
     * Parameters are ordered alphabetically by field name, not by layout order, and the subclass
     * must match them slot by slot.
     */
    protected VbaActivityAudioEditBinding(Object _bindingComponent, View _root, int _localFieldCount, HorizontalScrollView hsTime, LinearLayout llRt, SeekBar mediaSeekbar, ImageView play, TextView timeEnd, TextView timeStart, TextView tvSaveName, TextView tvSeType, TextView tvSelectName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.hsTime = hsTime;
        this.llRt = llRt;
        this.mediaSeekbar = mediaSeekbar;
        this.play = play;
        this.timeEnd = timeEnd;
        this.timeStart = timeStart;
        this.tvSaveName = tvSaveName;
        this.tvSeType = tvSeType;
        this.tvSelectName = tvSelectName;
    }

    /**
     * Implementations must store the listener and schedule a rebind; the getter only returns the
     * stored field.
     */
    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
