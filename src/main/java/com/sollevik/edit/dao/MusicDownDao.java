/*
 * Room DAO for download records: batch insert, update and delete over varargs or Lists, plus a
 * lookup by download URL. Inserts replace any row with a conflicting key, and update and delete
 * match by primary key.
 */
package com.sollevik.edit.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.sollevik.edit.entitys.MusicDownEntity;

import java.util.List;

@Dao
public interface MusicDownDao {

    /**
     * REPLACE deletes the conflicting row and inserts the new one, so nothing from the old row is
     * kept.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MusicDownEntity... bs);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<MusicDownEntity> bs);

    @Update
    void update(MusicDownEntity... bs);

    @Update
    void update(List<MusicDownEntity> bs);

    @Delete
    void delete(MusicDownEntity... bs);

    @Delete
    void delete(List<MusicDownEntity> bs);

    /**
     * The download record of url, or null when there is none.
     */
    @Query("SELECT * FROM MusicDownEntity WHERE downUrl = :url")
    MusicDownEntity query(String url);
}
