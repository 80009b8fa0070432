/*
 * Declares the binding for a layout with two named views, a LinearLayout and a Switch, and two
 * bindable values: a click listener and a cache-size string. The getters read the protected fields
 * directly, and the abstract setters are where a subclass stores a value and schedules the views
 * to refresh.
 */
package com.seldelix.new_tool_121.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class FraMainMyBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llYinsiSetting;

    @NonNull
    public final Switch stGxh;

    @Bindable
    protected View.OnClickListener mOnClickListener;

    @Bindable
    protected String mTotalCacheSize;

    /**
     * Both views arrive already located in the inflated tree; _localFieldCount goes to
     * ViewDataBinding unchanged.
     */
    protected FraMainMyBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llYinsiSetting, Switch stGxh) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llYinsiSetting = llYinsiSetting;
        this.stGxh = stGxh;
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public abstract void setTotalCacheSize(@Nullable String totalCacheSize);

    @Nullable
    public String getTotalCacheSize() {
        return mTotalCacheSize;
    }
}
