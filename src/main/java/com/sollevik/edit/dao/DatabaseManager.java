/*
 * Room database class for four entity tables kept in audio_edit.db, with one lazily built instance
 * per process and abstract getters through which Room supplies three DAOs.
 */
package com.sollevik.edit.dao;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.sollevik.edit.entitys.MusicDbEntity;
import com.sollevik.edit.entitys.MusicDownEntity;
import com.sollevik.edit.entitys.RecordEntity;
import com.sollevik.edit.entitys.SongEntity;

/**
 * The module's database, one per process. Queries may run on the main thread: the lists and the
 * save paths call the DAOs there.
 */
@Database(entities = {RecordEntity.class, MusicDownEntity.class, MusicDbEntity.class, SongEntity.class}, version = 1, exportSchema = false)
public abstract class DatabaseManager extends RoomDatabase {
    private static volatile DatabaseManager instance;

    public static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    // Double-checked locking on the volatile field means only the first caller
                    // builds the database. The application context keeps it from holding an
                    // Activity, and allowMainThreadQueries lets DAOs run on the main thread
                    // instead of Room throwing.
                    instance = Room.databaseBuilder(context.getApplicationContext(), DatabaseManager.class, "audio_edit.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract RecordDao getRecordDao();

    public abstract MusicDownDao getMusicDownDao();

    public abstract SongDao getSongDao();
}
