package com.viterbi.common.widget.popup;

import android.app.Activity;
import android.view.View;

import com.sollevik.edit.widget.pop.SingleSelectPopup;
import com.viterbi.common.baseUi.baseAdapter.OnItemClickListener;
import com.viterbi.common.entity.OptionItem;

import java.util.List;

/**
 * The bottom list of choices (format, bit rate, sample rate). It is the same popup as the edit
 * module's SingleSelectPopup, built on this module's pop_single_selected layouts.
 */
public class SelectPopupWindow extends SingleSelectPopup {
    public SelectPopupWindow(Activity activity) {
        super(activity);
    }

    /**
     * Shows items at the bottom with selected (may be null) marked; a tap closes the popup, then
     * calls listener with the item.
     */
    public void showPopup(View anchor, List<OptionItem> items, OptionItem selected, OnItemClickListener listener) {
        showAtBottom(anchor, items, selected, listener);
    }
}
