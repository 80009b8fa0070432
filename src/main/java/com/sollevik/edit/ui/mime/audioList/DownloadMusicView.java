package com.sollevik.edit.ui.mime.audioList;

import com.viterbi.common.base.BaseView;

public interface DownloadMusicView extends BaseView {
    /**
     * path is null when the download failed. index is the one passed to onItemAction.
     */
    void downMusicSuccess(String path, int index);
}
