/*
 * Declares the Room DAO for RecordEntity. It offers batch inserts that replace on conflict, batch
 * updates and deletes, and two reads that filter on `type` or `function`. Both reads return the
 * newest `createTime` first.
 */
package com.sollevik.edit.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.sollevik.edit.entitys.RecordEntity;

import java.util.List;

@Dao
public interface RecordDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(RecordEntity... bs);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<RecordEntity> bs);

    @Update
    void update(RecordEntity... bs);

    @Update
    void update(List<RecordEntity> bs);

    @Delete
    void delete(RecordEntity... bs);

    @Delete
    void delete(List<RecordEntity> bs);

    /**
     * A null argument binds NULL, and `type = NULL` matches nothing, so the list comes back empty.
     */
    @Query("SELECT * FROM RecordEntity  WHERE type = :type ORDER BY createTime DESC")
    List<RecordEntity> findByType(String type);

    @Query("SELECT * FROM RecordEntity  WHERE function = :function ORDER BY createTime DESC")
    List<RecordEntity> findByFunction(String function);
}
