package com.viterbi.common.baseUi.baseAdapter;

import android.view.View;

/**
 * A pick in a list, popup or dialog: the view tapped (may be null), its position and its item.
 */
public interface OnItemClickListener {
    void baseOnClick(View v, int position, Object item);
}
