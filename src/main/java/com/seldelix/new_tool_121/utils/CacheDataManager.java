/*
 * Measures and empties the app's internal cache directory and, only while external storage is
 * mounted, the external one too. Both public methods walk the trees through the private helpers:
 * getFolderSize adds up file lengths, and deleteContents removes entries depth-first.
 */
package com.seldelix.new_tool_121.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders (internal, and external when mounted).
 */
public class CacheDataManager {

    /**
     * The size as text, e.g. "0.0M", "12.5K", "3.2M".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can still return null here, and getFolderSize counts null as 0.
            size += getFolderSize(context.getExternalCacheDir());
        }
        if (size == 0) {
            return "0.0M";
        }
        // Below 1 MiB the size is shown in K with one decimal. 12800 bytes gives "12.5K", and a
        // single byte gives "0.0K", not the "0.0M" kept for exactly zero.
        if (size < 1024 * 1024) {
            return String.format(Locale.ROOT, "%.1fK", size / 1024.0);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.ROOT, "%.1fM", size / 1024.0 / 1024);
        }
        return String.format(Locale.ROOT, "%.1fG", size / 1024.0 / 1024 / 1024);
    }

    /**
     * Deletes what the cache folders hold; the folders stay.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children go first, so a directory is empty by the time its own delete runs; an entry
            // that fails to delete stays, and the loop goes on.
            deleteContents(file);
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] files = file.listFiles();
        if (files == null) {
            // listFiles returns null for a plain file, so its length is the size.
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += getFolderSize(child);
        }
        return size;
    }
}
