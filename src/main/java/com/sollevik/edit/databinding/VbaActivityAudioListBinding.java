/*
 * Declares the audio-list screen's binding type. It holds the tab layout, the name text view and
 * the ViewPager2 as public final views, plus the bindable click listener. A subclass supplies the
 * views through the protected constructor and implements setOnClickListener.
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

public abstract class VbaActivityAudioListBinding extends ViewDataBinding {
    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView tvSeName;

    @NonNull
    public final ViewPager2 viewPager;

    @Bindable
    protected View.OnClickListener mOnClickListener;

    protected VbaActivityAudioListBinding(Object _bindingComponent, View _root, int _localFieldCount, TabLayout tabLayout, TextView tvSeName, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabLayout = tabLayout;
        this.tvSeName = tvSeName;
        this.viewPager = viewPager;
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
