/*
 * Exposes the ryType list, the llEq container and five RangeSeekBar widgets of a layout with no
 * variables, so callers work these widgets directly through the final fields.
 */
package com.sollevik.edit.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jaygoo.widget.RangeSeekBar;

public abstract class VbaFragmentEffectBinding extends ViewDataBinding {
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

    /**
     * Parameters come in field-name order, so a subclass must pass each view in that order
     * whatever its slot. A swap between two seek bars would still compile but would bind the wrong
     * widget.
     */
    protected VbaFragmentEffectBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llEq, RecyclerView ryType, RangeSeekBar seekbar1, RangeSeekBar seekbar2, RangeSeekBar seekbar3, RangeSeekBar seekbar4, RangeSeekBar seekbar5) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llEq = llEq;
        this.ryType = ryType;
        this.seekbar1 = seekbar1;
        this.seekbar2 = seekbar2;
        this.seekbar3 = seekbar3;
        this.seekbar4 = seekbar4;
        this.seekbar5 = seekbar5;
    }
}
