/*
 * Writes MusicDbEntity rows through a RoomDatabase; it never reads them. The constructor builds
 * three statement adapters: insert-or-replace, delete by `_id`, and update-or-abort by `_id`. Each
 * adapter binds an entity's fields to positional `?` parameters. Every insert, update and delete
 * method, in both its varargs and its List form, wraps the whole batch in one transaction and
 * passes it to the matching adapter. A failure on any entity therefore leaves none of that batch
 * applied.
 */
package com.sollevik.edit.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sollevik.edit.entitys.MusicDbEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class MusicDbDao_Impl implements MusicDbDao {
  /**
   * Shared by all three adapters and every write method, so each statement runs on the same
   * connection and inside the transaction the calling method opened.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MusicDbEntity> __insertionAdapterOfMusicDbEntity;

  private final EntityDeletionOrUpdateAdapter<MusicDbEntity> __deletionAdapterOfMusicDbEntity;

  private final EntityDeletionOrUpdateAdapter<MusicDbEntity> __updateAdapterOfMusicDbEntity;

  public MusicDbDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholders 1–12 follow the column list in order, so reordering the columns here means
    // reordering every bind below. With OR REPLACE, a key clash deletes the old row and inserts
    // the new one instead of throwing.
    this.__insertionAdapterOfMusicDbEntity = new EntityInsertionAdapter<MusicDbEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `MusicDbEntity` (`_id`,`id`,`title`,`play_times`,`duration`,`chaper`,`large_img`,`small_img`,`audio_url`,`mp3_url`,`intro`,`classes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicDbEntity value) {
        // The boxed `_id` and every String column are bound as SQL NULL when absent, because a
        // null would otherwise reach bindLong or bindString.
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.get_id());
        }
        // The numeric fields `id`, `play_times` and `duration` are bound straight as longs, with
        // no null branch.
        stmt.bindLong(2, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        stmt.bindLong(4, value.getPlay_times());
        stmt.bindLong(5, value.getDuration());
        if (value.getChaper() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getChaper());
        }
        if (value.getLarge_img() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLarge_img());
        }
        if (value.getSmall_img() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSmall_img());
        }
        if (value.getAudio_url() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAudio_url());
        }
        if (value.getMp3_url() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMp3_url());
        }
        if (value.getIntro() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getIntro());
        }
        if (value.getClasses() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getClasses());
        }
      }
    };
    // The row is matched on `_id` alone, so the entity's other fields play no part in a delete. A
    // null `_id` binds NULL, and `_id = NULL` is never true in SQL, so nothing is deleted.
    this.__deletionAdapterOfMusicDbEntity = new EntityDeletionOrUpdateAdapter<MusicDbEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MusicDbEntity` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicDbEntity value) {
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.get_id());
        }
      }
    };
    // Takes 13 parameters: 1–12 are the new column values and 13 is the WHERE key. With OR ABORT,
    // a constraint violation throws out of handleMultiple. The enclosing transaction then ends
    // without being marked successful, so earlier rows of the batch are rolled back too.
    this.__updateAdapterOfMusicDbEntity = new EntityDeletionOrUpdateAdapter<MusicDbEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `MusicDbEntity` SET `_id` = ?,`id` = ?,`title` = ?,`play_times` = ?,`duration` = ?,`chaper` = ?,`large_img` = ?,`small_img` = ?,`audio_url` = ?,`mp3_url` = ?,`intro` = ?,`classes` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicDbEntity value) {
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.get_id());
        }
        stmt.bindLong(2, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        stmt.bindLong(4, value.getPlay_times());
        stmt.bindLong(5, value.getDuration());
        if (value.getChaper() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getChaper());
        }
        if (value.getLarge_img() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLarge_img());
        }
        if (value.getSmall_img() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSmall_img());
        }
        if (value.getAudio_url() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAudio_url());
        }
        if (value.getMp3_url() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMp3_url());
        }
        if (value.getIntro() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getIntro());
        }
        if (value.getClasses() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getClasses());
        }
        // The same `_id` as parameter 1 selects the row, so an update can never move a row to a
        // different key. An entity with a null `_id` matches no row.
        if (value.get_id() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.get_id());
        }
      }
    };
  }

  /**
   * The entity needs no type converters, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Throws if called from inside a suspending transaction. setTransactionSuccessful is reached
   * only when every entity's delete finishes. Otherwise endTransaction in finally rolls the whole
   * batch back.
   */
  @Override
  public void delete(final MusicDbEntity... bs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMusicDbEntity.handleMultiple(bs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction rule as delete: one failing row leaves none of the batch inserted.
   */
  @Override
  public void insert(final MusicDbEntity... bs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMusicDbEntity.insert(bs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Entities whose `_id` matches no row are skipped without error. A constraint failure aborts and
   * rolls back the batch.
   */
  @Override
  public void update(final MusicDbEntity... bs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMusicDbEntity.handleMultiple(bs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Behaves exactly like the varargs delete, but takes a List.
   */
  @Override
  public void delete(final List<MusicDbEntity> bs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMusicDbEntity.handleMultiple(bs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Behaves exactly like the varargs insert, but takes a List.
   */
  @Override
  public void insert(final List<MusicDbEntity> bs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMusicDbEntity.insert(bs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Behaves exactly like the varargs update, but takes a List.
   */
  @Override
  public void update(final List<MusicDbEntity> bs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMusicDbEntity.handleMultiple(bs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
