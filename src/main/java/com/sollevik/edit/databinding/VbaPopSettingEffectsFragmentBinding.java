/*
 * Typed holder for a layout with an OK text view, a TabLayout and a ViewPager2, set once by a
 * subclass constructor; inflate builds it from the layout with no parent, leaving the root for the
 * caller to attach.
 */
package com.sollevik.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.sollevik.edit.R;

public abstract class VbaPopSettingEffectsFragmentBinding extends ViewDataBinding {
    @NonNull
    public final TextView ok;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewpage;

    protected VbaPopSettingEffectsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView ok, TabLayout tabLayout, ViewPager2 viewpage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ok = ok;
        this.tabLayout = tabLayout;
        this.viewpage = viewpage;
    }

    @NonNull
    public static VbaPopSettingEffectsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateInternal(inflater, R.layout.vba_pop_setting_effects_fragment, null, false, null);
    }
}
