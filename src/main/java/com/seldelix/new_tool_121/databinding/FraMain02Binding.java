/*
 * Exposes the second main page's frame container, tab strip and page container. It also declares a
 * bindable click listener; the storage and getter live here, while the Impl subclass supplies the
 * setter.
 */
package com.seldelix.new_tool_121.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public abstract class FraMain02Binding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewpager;

    /**
     * Holds whatever setOnClickListener last stored, and getOnClickListener returns it unchanged.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    /**
     * The views arrive already cast from the Impl's slots 1, 2 and 3.
     */
    protected FraMain02Binding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout container, TabLayout tabLayout, ViewPager2 viewpager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.tabLayout = tabLayout;
        this.viewpager = viewpager;
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
