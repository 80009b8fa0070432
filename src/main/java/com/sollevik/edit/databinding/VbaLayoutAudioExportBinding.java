/*
 * Exposes a text input, five format labels and a bindable click listener. The subclass wires that
 * one listener to the labels and one more view, so a single handler serves them all and receives
 * the clicked View as its argument.
 */
package com.sollevik.edit.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class VbaLayoutAudioExportBinding extends ViewDataBinding {
    @NonNull
    public final EditText etContent;

    @NonNull
    public final TextView tvAac;

    @NonNull
    public final TextView tvFlac;

    @NonNull
    public final TextView tvM4a;

    @NonNull
    public final TextView tvMp3;

    @NonNull
    public final TextView tvWav;

    /**
     * Null until setOnClickListener runs; the subclass reads it in each pass and hands it to every
     * clickable view.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    protected VbaLayoutAudioExportBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText etContent, TextView tvAac, TextView tvFlac, TextView tvM4a, TextView tvMp3, TextView tvWav) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etContent = etContent;
        this.tvAac = tvAac;
        this.tvFlac = tvFlac;
        this.tvM4a = tvM4a;
        this.tvMp3 = tvMp3;
        this.tvWav = tvWav;
    }

    /**
     * Abstract so that, along with storing the value, the subclass can raise its dirty bit and
     * schedule the rebind.
     */
    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
