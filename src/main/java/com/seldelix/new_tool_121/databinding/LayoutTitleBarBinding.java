/*
 * Declares the binding for a layout with one named TextView, tvTitleRight, and three bindable
 * values: a click listener and the strings titleRight and titleStr. The getters read the protected
 * fields, and the abstract setters are where a subclass stores a value and schedules the views to
 * refresh.
 */
package com.seldelix.new_tool_121.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutTitleBarBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvTitleRight;

    @Bindable
    protected View.OnClickListener mOnClickListener;

    @Bindable
    protected String mTitleRight;

    @Bindable
    protected String mTitleStr;

    /**
     * The TextView arrives already located in the inflated tree.
     */
    protected LayoutTitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvTitleRight) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvTitleRight = tvTitleRight;
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public abstract void setTitleRight(@Nullable String titleRight);

    @Nullable
    public String getTitleRight() {
        return mTitleRight;
    }

    public abstract void setTitleStr(@Nullable String titleStr);

    @Nullable
    public String getTitleStr() {
        return mTitleStr;
    }
}
