package com.sollevik.edit.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.sollevik.edit.entitys.SongEntity;

import java.util.List;

@Dao
public interface SongDao {

    /**
     * Songs whose title contains the keyword.
     */
    @Query("SELECT * FROM SongEntity WHERE title LIKE '%' || :keyword || '%'")
    List<SongEntity> query(String keyword);

    /**
     * Songs whose title starts with the keyword, by title; an empty keyword lists them all.
     */
    @Query("SELECT * FROM SongEntity WHERE title LIKE :keyword || '%' ORDER BY title")
    List<SongEntity> queryList(String keyword);
}
