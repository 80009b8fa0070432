/*
 * Gives typed, final access to a panel's views: several TextViews, a RecyclerView, a LinearLayout
 * and five RangeSeekBars. A subclass constructor passes in views it has already found, and inflate
 * is the entry point that builds a whole binding from the panel's layout.
 */
package com.sollevik.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jaygoo.widget.RangeSeekBar;
import com.sollevik.edit.R;

public abstract class VbaPopSettingEffectsBinding extends ViewDataBinding {
    @NonNull
    public final TextView cancel;

    @NonNull
    public final TextView ivCancel;

    @NonNull
    public final TextView ivOk;

    @NonNull
    public final LinearLayout llEq;

    @NonNull
    public final RecyclerView ryType;

    @NonNull
    public final RangeSeekBar seekbar1;

    @NonNull
    public final RangeSeekBar seekbar2;

    @NonNull
    public final RangeSeekBar seekbar3;

    @NonNull
    public final RangeSeekBar seekbar4;

    @NonNull
    public final RangeSeekBar seekbar5;

    @NonNull
    public final TextView title;

    /**
     * Parameters are in alphabetical field order; a subclass must pass views in exactly this
     * order, since swapping two same-typed arguments, such as seekbar1 and seekbar2, compiles but
     * binds the wrong views.
     */
    protected VbaPopSettingEffectsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView cancel, TextView ivCancel, TextView ivOk, LinearLayout llEq, RecyclerView ryType, RangeSeekBar seekbar1, RangeSeekBar seekbar2, RangeSeekBar seekbar3, RangeSeekBar seekbar4, RangeSeekBar seekbar5, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancel = cancel;
        this.ivCancel = ivCancel;
        this.ivOk = ivOk;
        this.llEq = llEq;
        this.ryType = ryType;
        this.seekbar1 = seekbar1;
        this.seekbar2 = seekbar2;
        this.seekbar3 = seekbar3;
        this.seekbar4 = seekbar4;
        this.seekbar5 = seekbar5;
        this.title = title;
    }

    @NonNull
    public static VbaPopSettingEffectsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateInternal(inflater, R.layout.vba_pop_setting_effects, null, false, null);
    }
}
