/*
 * Base type for the audio-rename dialog's binding. It exposes the name EditText as a public final
 * field and keeps one bindable click listener, which the concrete subclass attaches to the
 * dialog's clickable views when bindings execute.
 */
package com.sollevik.edit.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DialogAudioRenameBinding extends ViewDataBinding {
    @NonNull
    public final EditText etName;

    @Bindable
    protected View.OnClickListener mOnClickListener;

    protected DialogAudioRenameBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText etName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etName = etName;
    }

    /**
     * Implementations must store the listener, mark it dirty and request a rebind. The getter
     * below only reads the stored field.
     */
    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
