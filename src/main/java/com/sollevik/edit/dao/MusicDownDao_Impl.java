/*
 * Stores MusicDownEntity rows through a RoomDatabase and can look one up by its `downUrl`. The
 * constructor builds insert-or-replace, delete-by-`_id` and update-by-`_id` adapters that bind the
 * six fields to positional parameters. Each write method runs its batch in one transaction, so the
 * batch succeeds or is rolled back as a whole. query(url) works in the other direction: it reads
 * at most one matching row through a pooled statement and a cursor, then copies each column back
 * into a new entity. It always closes the cursor and releases the statement, even when mapping
 * fails.
 */
package com.sollevik.edit.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sollevik.edit.entitys.MusicDownEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class MusicDownDao_Impl implements MusicDownDao {
  /**
   * The one database handle used by all adapters, by the transaction calls and by query.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MusicDownEntity> __insertionAdapterOfMusicDownEntity;

  private final EntityDeletionOrUpdateAdapter<MusicDownEntity> __deletionAdapterOfMusicDownEntity;

  private final EntityDeletionOrUpdateAdapter<MusicDownEntity> __updateAdapterOfMusicDownEntity;

  public MusicDownDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMusicDownEntity = new EntityInsertionAdapter<MusicDownEntity>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1–6 follow this column order. `time` is the only column bound without a null
        // check; the others bind NULL when absent.
        return "INSERT OR REPLACE INTO `MusicDownEntity` (`_id`,`downUrl`,`savePath`,`name`,`classes`,`time`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicDownEntity value) {
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.get_id());
        }
        if (value.getDownUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDownUrl());
        }
        if (value.getSavePath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSavePath());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getClasses() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getClasses());
        }
        stmt.bindLong(6, value.getTime());
      }
    };
    // Only `_id` is compared, so a null `_id` matches nothing and deletes nothing.
    this.__deletionAdapterOfMusicDownEntity = new EntityDeletionOrUpdateAdapter<MusicDownEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MusicDownEntity` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicDownEntity value) {
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.get_id());
        }
      }
    };
    // Parameters 1–6 are the new values and 7 repeats `_id` for the WHERE clause, so a row keeps
    // its key. With OR ABORT, a constraint error throws and rolls back the caller's batch.
    this.__updateAdapterOfMusicDownEntity = new EntityDeletionOrUpdateAdapter<MusicDownEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `MusicDownEntity` SET `_id` = ?,`downUrl` = ?,`savePath` = ?,`name` = ?,`classes` = ?,`time` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicDownEntity value) {
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.get_id());
        }
        if (value.getDownUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDownUrl());
        }
        if (value.getSavePath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSavePath());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getClasses() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getClasses());
        }
        stmt.bindLong(6, value.getTime());
        if (value.get_id() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.get_id());
        }
      }
    };
  }

  /**
   * No type converters are used, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * If any entity's delete throws, the transaction is never marked successful, and endTransaction
   * undoes the deletes already made.
   */
  @Override
  public void delete(final MusicDownEntity... bs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMusicDownEntity.handleMultiple(bs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * A row whose key clashes with an existing one replaces it, as the OR REPLACE statement above
   * says.
   */
  @Override
  public void insert(final MusicDownEntity... bs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMusicDownEntity.insert(bs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public MusicDownEntity query(String url) {
    final String _sql = "SELECT * FROM MusicDownEntity WHERE downUrl = ?";
    // The statement is taken from Room's pool with room for one argument. It must be released in
    // the finally block below, or it is never returned to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs outside any transaction and passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before any row is read. If the result lacks
      // any of the six columns, this throws, and the finally block still frees the cursor.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfDownUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downUrl");
      final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "savePath");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfClasses = CursorUtil.getColumnIndexOrThrow(_cursor, "classes");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final MusicDownEntity _result;
      // Only the first row is mapped. An empty result skips the whole mapping block and yields
      // null.
      if(_cursor.moveToFirst()) {
        _result = new MusicDownEntity();
        final Long _tmp;
        // The nullable Long keeps SQL NULL apart from 0, which a plain getLong would blur
        // together.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfId);
        }
        _result.set_id(_tmp);
        final String _tmpDownUrl;
        if (_cursor.isNull(_cursorIndexOfDownUrl)) {
          _tmpDownUrl = null;
        } else {
          _tmpDownUrl = _cursor.getString(_cursorIndexOfDownUrl);
        }
        _result.setDownUrl(_tmpDownUrl);
        final String _tmpSavePath;
        if (_cursor.isNull(_cursorIndexOfSavePath)) {
          _tmpSavePath = null;
        } else {
          _tmpSavePath = _cursor.getString(_cursorIndexOfSavePath);
        }
        _result.setSavePath(_tmpSavePath);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpClasses;
        if (_cursor.isNull(_cursorIndexOfClasses)) {
          _tmpClasses = null;
        } else {
          _tmpClasses = _cursor.getString(_cursorIndexOfClasses);
        }
        _result.setClasses(_tmpClasses);
        // Unlike the other columns, `time` has no isNull check, and it is read as an int to match
        // setTime's int parameter.
        final int _tmpTime;
        _tmpTime = _cursor.getInt(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the statement runs on every path, including when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Rows whose `_id` matches nothing are skipped without error. Any failure rolls back the whole
   * batch.
   */
  @Override
  public void update(final MusicDownEntity... bs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMusicDownEntity.handleMultiple(bs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Behaves exactly like the varargs delete, but takes a List.
   */
  @Override
  public void delete(final List<MusicDownEntity> bs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMusicDownEntity.handleMultiple(bs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Behaves exactly like the varargs insert, but takes a List.
   */
  @Override
  public void insert(final List<MusicDownEntity> bs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMusicDownEntity.insert(bs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Behaves exactly like the varargs update, but takes a List.
   */
  @Override
  public void update(final List<MusicDownEntity> bs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMusicDownEntity.handleMultiple(bs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
