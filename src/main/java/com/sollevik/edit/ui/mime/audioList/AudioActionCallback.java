package com.sollevik.edit.ui.mime.audioList;

import android.content.Context;

import com.viterbi.common.base.BasePresenter;

public interface AudioActionCallback extends BasePresenter {

    /**
     * Open or share the audio file at the given path.
     */
    void openAudio(Context context, String path);

    void shareAudio(Context context, String path);
}
