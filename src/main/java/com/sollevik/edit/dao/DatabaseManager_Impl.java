/*
 * Room's concrete DatabaseManager. createOpenHelper supplies the SQL that creates, drops and
 * checks the four tables, and RoomOpenHelper decides on each open which of those callbacks to run.
 * The invalidation tracker watches the same four tables so observers learn of writes.
 * clearAllTables empties them in one transaction, and each DAO getter builds one DAO bound to this
 * database on first use.
 */
package com.sollevik.edit.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DatabaseManager_Impl extends DatabaseManager {
  // Volatile so the unlocked null check in getRecordDao sees a DAO fully built by another thread;
  // the same holds for the two fields below.
  private volatile RecordDao _recordDao;

  private volatile MusicDownDao _musicDownDao;

  private volatile SongDao _songDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries schema version 1, which must equal the version in @Database; the file's
    // stored version decides between create, migrate and plain open. The two strings after the
    // delegate are the identity hash and the legacy hash that Room checks against
    // room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only for a new database file. The NOT NULL columns (createTime here; time, id,
        // play_times and duration below) must stay in step with the notNull flags in
        // onValidateSchema, or validation fails on the next open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RecordEntity` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` TEXT, `function` TEXT, `createTime` INTEGER NOT NULL, `path` TEXT, `name` TEXT, `duration` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MusicDownEntity` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `downUrl` TEXT, `savePath` TEXT, `name` TEXT, `classes` TEXT, `time` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MusicDbEntity` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `id` INTEGER NOT NULL, `title` TEXT, `play_times` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `chaper` TEXT, `large_img` TEXT, `small_img` TEXT, `audio_url` TEXT, `mp3_url` TEXT, `intro` TEXT, `classes` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SongEntity` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT)");
        // room_master_table keeps one row, id 42, holding the schema identity hash; on later opens
        // Room reads it back and compares it with the hash passed to RoomOpenHelper.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2c8d424af083dd69e8531ab209d42f29')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Dropping all four tables is the destructive-migration path; registered callbacks are
        // told afterwards through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `RecordEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `MusicDownEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `MusicDbEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `SongEntity`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables on a fresh file, so callbacks see the empty tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the tracker initialised before the user onOpen callbacks run, so
        // those callbacks work against a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Room's sync triggers for FTS tables are dropped before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected RecordEntity shape, as Column(name, type, notNull, primaryKeyPosition,
        // default). _id is key position 1 and has no NOT NULL in its CREATE statement, so notNull
        // is false; createTime is the only NOT NULL column.
        final HashMap<String, TableInfo.Column> _columnsRecordEntity = new HashMap<String, TableInfo.Column>(7);
        _columnsRecordEntity.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordEntity.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordEntity.put("function", new TableInfo.Column("function", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordEntity.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordEntity.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordEntity.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecordEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecordEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecordEntity = new TableInfo("RecordEntity", _columnsRecordEntity, _foreignKeysRecordEntity, _indicesRecordEntity);
        // TableInfo.read loads the real table from the file. equals compares columns, foreign keys
        // and indices, and the first mismatch returns a failed result naming what was expected and
        // what was found.
        final TableInfo _existingRecordEntity = TableInfo.read(_db, "RecordEntity");
        if (! _infoRecordEntity.equals(_existingRecordEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "RecordEntity(com.sollevik.edit.entitys.RecordEntity).\n"
                  + " Expected:\n" + _infoRecordEntity + "\n"
                  + " Found:\n" + _existingRecordEntity);
        }
        // Same check for MusicDownEntity, where time is the only NOT NULL column.
        final HashMap<String, TableInfo.Column> _columnsMusicDownEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsMusicDownEntity.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicDownEntity.put("downUrl", new TableInfo.Column("downUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicDownEntity.put("savePath", new TableInfo.Column("savePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicDownEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicDownEntity.put("classes", new TableInfo.Column("classes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicDownEntity.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMusicDownEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMusicDownEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMusicDownEntity = new TableInfo("MusicDownEntity", _columnsMusicDownEntity, _foreignKeysMusicDownEntity, _indicesMusicDownEntity);
        final TableInfo _existingMusicDownEntity = TableInfo.read(_db, "MusicDownEntity");
        if (! _infoMusicDownEntity.equals(_existingMusicDownEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "MusicDownEntity(com.sollevik.edit.entitys.MusicDownEntity).\n"
                  + " Expected:\n" + _infoMusicDownEntity + "\n"
                  + " Found:\n" + _existingMusicDownEntity);
        }
        // MusicDbEntity holds both _id, the autoincrement key, and id, a separate NOT NULL
        // integer; the capacity 12 matches its twelve columns.
        final HashMap<String, TableInfo.Column> _columnsMusicDbEntity = new HashMap<String, TableInfo.Column>(12);
        _columnsMusicDbEntity.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicDbEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicDbEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicDbEntity.put("play_times", new TableInfo.Column("play_times", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicDbEntity.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicDbEntity.put("chaper", new TableInfo.Column("chaper", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicDbEntity.put("large_img", new TableInfo.Column("large_img", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicDbEntity.put("small_img", new TableInfo.Column("small_img", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicDbEntity.put("audio_url", new TableInfo.Column("audio_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicDbEntity.put("mp3_url", new TableInfo.Column("mp3_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicDbEntity.put("intro", new TableInfo.Column("intro", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicDbEntity.put("classes", new TableInfo.Column("classes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMusicDbEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMusicDbEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMusicDbEntity = new TableInfo("MusicDbEntity", _columnsMusicDbEntity, _foreignKeysMusicDbEntity, _indicesMusicDbEntity);
        final TableInfo _existingMusicDbEntity = TableInfo.read(_db, "MusicDbEntity");
        if (! _infoMusicDbEntity.equals(_existingMusicDbEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "MusicDbEntity(com.sollevik.edit.entitys.MusicDbEntity).\n"
                  + " Expected:\n" + _infoMusicDbEntity + "\n"
                  + " Found:\n" + _existingMusicDbEntity);
        }
        // SongEntity is only a key and a nullable title.
        final HashMap<String, TableInfo.Column> _columnsSongEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsSongEntity.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSongEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSongEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSongEntity = new TableInfo("SongEntity", _columnsSongEntity, _foreignKeysSongEntity, _indicesSongEntity);
        final TableInfo _existingSongEntity = TableInfo.read(_db, "SongEntity");
        if (! _infoSongEntity.equals(_existingSongEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "SongEntity(com.sollevik.edit.entitys.SongEntity).\n"
                  + " Expected:\n" + _infoSongEntity + "\n"
                  + " Found:\n" + _existingSongEntity);
        }
        // Reached only when all four tables match; a failed result makes Room throw instead of
        // opening the database.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2c8d424af083dd69e8531ab209d42f29", "d468425706218a740e3b644745dfc83f");
    // The helper comes from the factory in the configuration, with this database name and the
    // callback above; opening it is what runs those callbacks.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so the tracker covers only the four entity
    // tables named here.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RecordEntity", "MusicDownEntity", "MusicDbEntity", "SongEntity");
  }

  @Override
  public void clearAllTables() {
    // Room's main-thread assertion runs first. The deletes then run inside one transaction, so
    // either all four tables are emptied or none is.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // DELETE leaves the AUTOINCREMENT counters in sqlite_sequence, so new rows keep numbering
      // past the old highest _id.
      _db.execSQL("DELETE FROM `RecordEntity`");
      _db.execSQL("DELETE FROM `MusicDownEntity`");
      _db.execSQL("DELETE FROM `MusicDbEntity`");
      _db.execSQL("DELETE FROM `SongEntity`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached; otherwise the deletes
      // roll back.
      super.endTransaction();
      // A full WAL checkpoint writes pending pages back into the main file before VACUUM shrinks
      // it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports needing, so Room
    // can check them against the registered ones.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RecordDao.class, RecordDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MusicDownDao.class, MusicDownDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SongDao.class, SongDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public RecordDao getRecordDao() {
    // Double-checked creation: the unlocked read serves the usual case, and the locked re-check
    // makes sure only one DAO is built when threads race.
    if (_recordDao != null) {
      return _recordDao;
    } else {
      synchronized(this) {
        if(_recordDao == null) {
          _recordDao = new RecordDao_Impl(this);
        }
        return _recordDao;
      }
    }
  }

  @Override
  public MusicDownDao getMusicDownDao() {
    // Same lazy creation as getRecordDao.
    if (_musicDownDao != null) {
      return _musicDownDao;
    } else {
      synchronized(this) {
        if(_musicDownDao == null) {
          _musicDownDao = new MusicDownDao_Impl(this);
        }
        return _musicDownDao;
      }
    }
  }

  @Override
  public SongDao getSongDao() {
    if (_songDao != null) {
      return _songDao;
    } else {
      synchronized(this) {
        if(_songDao == null) {
          _songDao = new SongDao_Impl(this);
        }
        return _songDao;
      }
    }
  }
}
