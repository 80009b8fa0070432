/*
 * Abstract binding for a recorder layout that exposes eleven named views as public final fields,
 * plus one bindable click listener. The implementing class supplies the views through the
 * constructor and decides how the listener reaches them. This class only stores the listener and
 * returns it from the getter.
 */
package com.sollevik.edit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class VbaActivityRecorderBinding extends ViewDataBinding {
    @NonNull
    public final ImageView btnAudition;

    @NonNull
    public final LinearLayout conBanzou;

    @NonNull
    public final SeekBar seekBar01;

    @NonNull
    public final Switch switchBanzou;

    @NonNull
    public final TextView tvBanzouName;

    @NonNull
    public final TextView tvBanzouVolume;

    @NonNull
    public final TextView tvHz;

    @NonNull
    public final TextView tvKbs;

    @NonNull
    public final TextView tvNoise;

    @NonNull
    public final TextView tvSaveName;

    @NonNull
    public final TextView tvVocalTract;

    /**
     * Starts null; the implementing class writes it in its setter and reads it when binding views.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    /**
     * Parameters are assigned to fields by position, and seven of them are TextViews, so a
     * subclass that swaps two TextView arguments still compiles but wires the wrong views.
     */
    protected VbaActivityRecorderBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView btnAudition, LinearLayout conBanzou, SeekBar seekBar01, Switch switchBanzou, TextView tvBanzouName, TextView tvBanzouVolume, TextView tvHz, TextView tvKbs, TextView tvNoise, TextView tvSaveName, TextView tvVocalTract) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAudition = btnAudition;
        this.conBanzou = conBanzou;
        this.seekBar01 = seekBar01;
        this.switchBanzou = switchBanzou;
        this.tvBanzouName = tvBanzouName;
        this.tvBanzouVolume = tvBanzouVolume;
        this.tvHz = tvHz;
        this.tvKbs = tvKbs;
        this.tvNoise = tvNoise;
        this.tvSaveName = tvSaveName;
        this.tvVocalTract = tvVocalTract;
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
