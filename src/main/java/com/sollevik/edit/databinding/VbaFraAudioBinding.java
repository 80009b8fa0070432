/*
 * Abstract binding type for a layout with no exposed views or variables, forwarding to
 * ViewDataBinding.
 */
package com.sollevik.edit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class VbaFraAudioBinding extends ViewDataBinding {
    protected VbaFraAudioBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
