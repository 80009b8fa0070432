package com.sollevik.edit.ui.mime.audioList;

import android.content.Context;

import com.viterbi.common.base.BasePresenter;

/**
 * Receives one action on an audio item by path and name. The int index identifies the item.
 */
public interface AudioItemActionListener extends BasePresenter {

    void onItemAction(Context context, String path, String name, int index);
}
