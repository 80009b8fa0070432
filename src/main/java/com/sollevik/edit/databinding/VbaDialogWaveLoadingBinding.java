/*
 * Abstract binding type for a layout with a progress section and a result section. It holds eight
 * view references, two LinearLayouts, a ProgressBar and five TextViews, plus a bindable click
 * listener. The concrete subclass fills these fields through the constructor and decides which
 * views get the listener. getOnClickListener returns the listener last stored.
 */
package com.sollevik.edit.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class VbaDialogWaveLoadingBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llProgress;

    @NonNull
    public final LinearLayout llResult;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView tvClose;

    @NonNull
    public final TextView tvOpen;

    @NonNull
    public final TextView tvProgress;

    @NonNull
    public final TextView tvResult;

    @NonNull
    public final TextView tvTips;

    /**
     * Written by the subclass's setOnClickListener and read by its executeBindings to attach to
     * views.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    protected VbaDialogWaveLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llProgress, LinearLayout llResult, ProgressBar progressBar, TextView tvClose, TextView tvOpen, TextView tvProgress, TextView tvResult, TextView tvTips) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llProgress = llProgress;
        this.llResult = llResult;
        this.progressBar = progressBar;
        this.tvClose = tvClose;
        this.tvOpen = tvOpen;
        this.tvProgress = tvProgress;
        this.tvResult = tvResult;
        this.tvTips = tvTips;
    }

    /**
     * Implementations store the listener, raise its dirty bit and schedule a rebind; null is
     * accepted.
     */
    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
