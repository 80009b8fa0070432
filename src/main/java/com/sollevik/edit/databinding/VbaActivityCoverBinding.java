/*
 * Exposes a tab bar, a pager, a name text view and an included audio player binding from one
 * layout, plus a bindable click listener that the concrete subclass applies. The player is a
 * nested binding object rather than a view, so its own views and variables are reached through
 * layoutPlayer.
 */
package com.sollevik.edit.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public abstract class VbaActivityCoverBinding extends ViewDataBinding {
    /**
     * Owned by the outer binding, which forwards invalidation, lifecycle and rebinding to it.
     */
    @NonNull
    public final VbaLayoutAudioPlayerBinding layoutPlayer;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final ViewPager2 viewpager;

    @Bindable
    protected View.OnClickListener mOnClickListener;

    protected VbaActivityCoverBinding(Object _bindingComponent, View _root, int _localFieldCount, VbaLayoutAudioPlayerBinding layoutPlayer, TabLayout tabLayout, TextView tvName, ViewPager2 viewpager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutPlayer = layoutPlayer;
        this.tabLayout = tabLayout;
        this.tvName = tvName;
        this.viewpager = viewpager;
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
