package com.viterbi.common.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's own folders for saved and temporary files.
 */
public class StorageUtil {
    /**
     * The absolute path of the folder sub in the app's external files (or, without external
     * storage, internal files); it is created if missing.
     */
    public static String getPath(Context context, String sub) {
        File dir = context.getExternalFilesDir(sub);
        if (dir == null) {
            dir = new File(context.getFilesDir(), sub);
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
