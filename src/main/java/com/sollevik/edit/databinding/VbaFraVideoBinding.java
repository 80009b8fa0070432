/*
 * Base type for a root-only layout, exposing no view fields and no variables.
 */
package com.sollevik.edit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class VbaFraVideoBinding extends ViewDataBinding {
    protected VbaFraVideoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
