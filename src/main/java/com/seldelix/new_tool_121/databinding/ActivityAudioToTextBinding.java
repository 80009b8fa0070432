/*
 * Declares the typed view handles of the audio-to-text screen layout and its one bindable
 * variable, a click listener. The generated Impl subclass fills the fields from the inflated view
 * tree and decides which views get the listener. Callers reach views through these public fields.
 * They hand in the listener through setOnClickListener, or through setVariable with
 * BR.onClickListener.
 */
package com.seldelix.new_tool_121.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.seldelix.new_tool_121.widget.view.recorder.view.MP3RecordView;

public abstract class ActivityAudioToTextBinding extends ViewDataBinding {
    @NonNull
    public final EditText etContext;

    /**
     * This is the binding of the included title bar layout, not a view; the Impl forwards
     * invalidation, the lifecycle owner and the click listener to it.
     */
    @NonNull
    public final LayoutTitleBarBinding include;

    @NonNull
    public final ImageView ivRecord;

    @NonNull
    public final ImageView ivWave1;

    @NonNull
    public final ImageView ivWave2;

    @NonNull
    public final TextView tvSize;

    @NonNull
    public final MP3RecordView viewRecord;

    @Bindable
    protected View.OnClickListener mOnClickListener;

    protected ActivityAudioToTextBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText etContext, LayoutTitleBarBinding include, ImageView ivRecord, ImageView ivWave1, ImageView ivWave2, TextView tvSize, MP3RecordView viewRecord) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etContext = etContext;
        this.include = include;
        this.ivRecord = ivRecord;
        this.ivWave1 = ivWave1;
        this.ivWave2 = ivWave2;
        this.tvSize = tvSize;
        this.viewRecord = viewRecord;
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
