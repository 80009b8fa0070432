/*
 * View callbacks for song lists: one receives every song loaded, the other receives the songs that
 * match a search.
 */
package com.sollevik.edit.ui.mime.audioList;

import com.sollevik.edit.entitys.SongEntity;
import com.viterbi.common.base.BaseView;

import java.util.List;

public interface SongListView extends BaseView {

    /**
     * 获取所有歌曲的回调
     */
    void getSongListSuccess(List<SongEntity> songEntities);

    /**
     * 搜索歌曲的回调
     */
    void searchSongSuccess(List<SongEntity> searchEntities);

}
