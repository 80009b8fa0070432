/*
 * Holds final references to a view tree made of a list, a pull-to-refresh container and a warning
 * text, so callers use these fields instead of looking views up by id.
 */
package com.sollevik.edit.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class VbaFraListAudioRecordBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final TextView tvWarn;

    /**
     * Callers pass views that are already cast from a lookup array, and each field is set once
     * here and never reassigned.
     */
    protected VbaFraListAudioRecordBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recycler, SmartRefreshLayout refreshLayout, TextView tvWarn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recycler = recycler;
        this.refreshLayout = refreshLayout;
        this.tvWarn = tvWarn;
    }
}
