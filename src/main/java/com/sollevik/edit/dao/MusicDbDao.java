/*
 * Room DAO with batch insert, update and delete for MusicDbEntity, each taking varargs or a List.
 * Inserts replace any row whose key already exists, while update and delete match rows by primary
 * key.
 */
package com.sollevik.edit.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

import com.sollevik.edit.entitys.MusicDbEntity;

import java.util.List;

@Dao
public interface MusicDbDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MusicDbEntity... bs);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<MusicDbEntity> bs);

    @Update
    void update(MusicDbEntity... bs);

    @Update
    void update(List<MusicDbEntity> bs);

    @Delete
    void delete(MusicDbEntity... bs);

    @Delete
    void delete(List<MusicDbEntity> bs);
}
