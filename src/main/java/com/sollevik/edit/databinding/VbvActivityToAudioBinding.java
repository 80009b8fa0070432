/*
 * Holds typed, final references to a screen's views (five ConstraintLayouts, several TextViews, a
 * PlayerView, an ImageView, a SeekBar with its LinearLayout and two plain Views), set once by the
 * constructor a subclass calls. It also carries a bindable click listener: the setter is abstract,
 * so storing the listener and applying it to the views falls to the subclass, while
 * getOnClickListener just returns the stored field.
 */
package com.sollevik.edit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;

public abstract class VbvActivityToAudioBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout con01;

    @NonNull
    public final ConstraintLayout con02;

    @NonNull
    public final ConstraintLayout con03;

    @NonNull
    public final ConstraintLayout con04;

    @NonNull
    public final ConstraintLayout conLayout;

    /**
     * Typed as a plain View rather than a nested binding, so its children are reached only by id
     * lookup on this view.
     */
    @NonNull
    public final View include2;

    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final LinearLayout lvSeekBar;

    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView textView17;

    @NonNull
    public final TextView tv01;

    @NonNull
    public final TextView tv02;

    @NonNull
    public final TextView tv03;

    @NonNull
    public final TextView tv04;

    @NonNull
    public final TextView tvCurrent;

    @NonNull
    public final TextView tvDuration;

    @NonNull
    public final TextView tvExtractAudio;

    @NonNull
    public final View vLine;

    /**
     * Null until a subclass's setter stores a listener; the getter returns it unchanged.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    /**
     * Parameters arrive in alphabetical field order, so a subclass must pass views in exactly this
     * order; swapping two same-typed arguments, such as tv01 and tv02, compiles but binds the
     * wrong views.
     */
    protected VbvActivityToAudioBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout con01, ConstraintLayout con02, ConstraintLayout con03, ConstraintLayout con04, ConstraintLayout conLayout, View include2, ImageView ivPlay, LinearLayout lvSeekBar, PlayerView playerView, SeekBar seekBar, TextView textView17, TextView tv01, TextView tv02, TextView tv03, TextView tv04, TextView tvCurrent, TextView tvDuration, TextView tvExtractAudio, View vLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.con01 = con01;
        this.con02 = con02;
        this.con03 = con03;
        this.con04 = con04;
        this.conLayout = conLayout;
        this.include2 = include2;
        this.ivPlay = ivPlay;
        this.lvSeekBar = lvSeekBar;
        this.playerView = playerView;
        this.seekBar = seekBar;
        this.textView17 = textView17;
        this.tv01 = tv01;
        this.tv02 = tv02;
        this.tv03 = tv03;
        this.tv04 = tv04;
        this.tvCurrent = tvCurrent;
        this.tvDuration = tvDuration;
        this.tvExtractAudio = tvExtractAudio;
        this.vLine = vLine;
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
