/*
 * Serves MediaStore from memory for Robolectric tests. install registers the provider under the
 * MediaStore authority. The add helpers build ContentValues and pass them to insert, and query
 * reads them back; all three share the tables map, which is keyed by URI path. Insert numbers each
 * path's rows from 1, and query turns a path's rows into a MatrixCursor. The OneRowPerFile
 * subclass refuses a second row for a DATA path it already holds.
 */
package com.sollevik.edit;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An in-memory MediaStore provider for the tests: insert keeps the row (with an _id) under the
 * URI's path, query returns that path's rows with all their columns.
 */
public class TestMediaStore extends ContentProvider {
    /**
     * Maps a URI path to its rows in insert order. A content URI with an appended id has a
     * different path, so it names a separate, usually empty, table.
     */
    public final Map<String, List<ContentValues>> tables = new HashMap<>();

    /**
     * Robolectric creates the instance and registers it under MediaStore.AUTHORITY, so
     * ContentResolver calls on MediaStore URIs reach the returned object, whose tables the test
     * then fills.
     */
    public static TestMediaStore install() {
        return Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    /**
     * Adds a row for a file with its length in ms and size, as the media scanner would.
     */
    public Uri add(Uri table, java.io.File file, long durationMs) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        // File.length() is 0 for a file that does not exist, so a row can be added for a path that
        // was never written.
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.DURATION, durationMs);
        values.put(MediaStore.Audio.AudioColumns.ARTIST, "tester");
        return insert(table, values);
    }

    /**
     * Adds a row of ("column", value, ...) pairs.
     */
    public Uri add(Uri table, Object... pairs) {
        ContentValues values = new ContentValues();
        // Reads the arguments two at a time: the even index is the column name and the next entry
        // is its value. An odd count makes the last pairs[i + 1] throw
        // ArrayIndexOutOfBoundsException, and a key that is not a String throws
        // ClassCastException.
        for (int i = 0; i < pairs.length; i += 2) {
            values.putObject((String) pairs[i], pairs[i + 1]);
        }
        return insert(table, values);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<ContentValues> rows = tables.computeIfAbsent(uri.getPath(), k -> new ArrayList<>());
        // Copies the caller's values, so adding _id leaves the caller's object unchanged.
        ContentValues row = new ContentValues(values);
        // The _id is the row's 1-based position: the first row of an empty path gets 1 and the
        // third gets 3. Since nothing is ever deleted, ids stay unique within a path.
        row.put(MediaStore.MediaColumns._ID, rows.size() + 1);
        rows.add(row);
        // rows.size() after add equals the _id just stored, so a third insert returns uri/3 for
        // the row with _id 3.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Selection, its arguments and sort order are ignored, so every row of the path comes back
        // in insert order. An unknown path yields no rows.
        List<ContentValues> rows = tables.getOrDefault(uri.getPath(), new ArrayList<>());
        // Columns are the union of all rows' keys in first-seen order, or the projection when one
        // is given, and the set drops repeats. With no rows the cursor has no columns, even when a
        // projection is passed.
        Set<String> columns = new LinkedHashSet<>();
        for (ContentValues row : rows) {
            columns.addAll(projection != null ? java.util.Arrays.asList(projection) : row.keySet());
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        for (ContentValues row : rows) {
            MatrixCursor.RowBuilder builder = cursor.newRow();
            for (String column : columns) {
                // ContentValues.get gives null for a key the row lacks, so rows with different
                // keys still fit one cursor.
                builder.add(row.get(column));
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Delete and update change nothing and report zero rows, so stored rows only grow during a
     * test.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /** As on a device, a file that MediaStore lists already gets no second row. */
    public static class OneRowPerFile extends TestMediaStore {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Compares the DATA value of each row under the target path with equals. A match
            // returns null and stores nothing; otherwise the parent insert numbers and keeps the
            // row.
            for (ContentValues row : tables.getOrDefault(uri.getPath(), new ArrayList<>())) {
                if (row.get(MediaStore.MediaColumns.DATA).equals(values.get(MediaStore.MediaColumns.DATA))) {
                    return null;
                }
            }
            return super.insert(uri, values);
        }
    }
}
