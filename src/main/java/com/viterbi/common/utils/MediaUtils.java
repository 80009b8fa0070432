package com.viterbi.common.utils;

import android.media.MediaMetadataRetriever;

/**
 * Reads media files: their length, and the names shown for them.
 */
public class MediaUtils {
    /**
     * The length of a media file in ms, or 0 when it cannot be read.
     */
    public static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * A file, title or artist name as shown: as given (a file name keeps its extension), or ""
     * when MediaStore has none (null or "<unknown>").
     */
    public static String formatName(String name) {
        return name == null || "<unknown>".equals(name) ? "" : name;
    }
}
