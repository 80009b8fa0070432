package com.sollevik.edit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the screens in the tests: answers their dialogs and popups, waits for their background
 * work, and gives them a MediaStore.
 */
public final class TestScreens {

    /** Idles the main looper until done holds (Rx io work and ffmpeg runs), at most 30 s. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** Clicks OK in the newest confirmation dialog. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(com.viterbi.common.R.id.tv_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row at position in the newest list popup. */
    public static void pick(int position) {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView list = content.findViewById(com.viterbi.common.R.id.recycler_corlor);
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 400, 4000);
        list.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds a row ("column", value, ...) to the MediaStore table of uri. */
    public static Uri addMedia(Uri uri, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
    }

    /**
     * A MediaStore (Robolectric has none), installed with Robolectric.setupContentProvider: one
     * SQLite table per uri path ("external/audio/media", "external/file", ...); a trailing id
     * selects the row with that _id.
     */
    public static class Media extends ContentProvider {
        private SQLiteDatabase db;

        public static void install() {
            Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        }

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            return true;
        }

        private String table(Uri uri) {
            List<String> path = new ArrayList<>(uri.getPathSegments());
            if (TextUtils.isDigitsOnly(path.get(path.size() - 1))) {
                path.remove(path.size() - 1);
            }
            String table = TextUtils.join("_", path);
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY, _data, title, title_key, artist, album, year, mime_type,"
                    + " album_id INTEGER, duration INTEGER, _size INTEGER, media_type INTEGER, date_added INTEGER,"
                    + " is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER, is_music INTEGER)");
            return table;
        }

        private static String where(Uri uri, String selection) {
            String id = uri.getLastPathSegment();
            if (!TextUtils.isDigitsOnly(id)) {
                return selection;
            }
            return "_id=" + id + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query(table(uri), projection, where(uri, selection), args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(table(uri), where(uri, selection), args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(table(uri), values, where(uri, selection), args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
