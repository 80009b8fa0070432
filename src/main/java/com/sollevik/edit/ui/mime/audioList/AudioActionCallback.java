package com.sollevik.edit.ui.mime.audioList;

import android.content.Context;

import com.viterbi.common.base.BasePresenter;

public interface AudioActionCallback extends BasePresenter {

    /**
     * Search songs whose title contains the keyword, or list those whose title starts with it.
     */
    void searchSong(Context context, String keyword);

    void getSongList(Context context, String keyword);
}
