/*
 * Provides file helpers for recordings: recursive deletion of a path, and the audio folder path,
 * built under external storage when it is mounted and under the data directory otherwise.
 */
package com.seldelix.new_tool_121.widget.view.recorder.util;

import android.os.Environment;

import java.io.File;

public class StorageUtils {
    private static final String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
    private static final String dataDirectoryPath = Environment.getDataDirectory().getPath();
    /**
     * Read once when the class loads, so getAudioDirectory does not see a later mount or unmount.
     */
    private static final String storageState = Environment.getExternalStorageState();

    /**
     * 将该目录及该目录下的所有文件删除
     */
    public static void deleteRecursive(String path) {
        File file = new File(path);
        if (!file.exists()) return;
        if (file.isFile()) {
            file.delete();
            return;
        }
        // Children are removed first, because File.delete does not remove a directory that still
        // has entries.
        for (String listPath : file.list()) {
            deleteRecursive(path + File.separator + listPath);
        }
        file.delete();
    }

    /**
     * 录音保存目录
     */
    public static String getAudioDirectory() {
        StringBuilder audioDirectoryBuilder = new StringBuilder();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            audioDirectoryBuilder.append(externalStoragePath);
        } else {
            audioDirectoryBuilder.append(dataDirectoryPath);
        }
        // The result ends with a separator, so callers can append a file name directly.
        audioDirectoryBuilder.append(File.separator)
                .append("MP3AudioGroup").append(File.separator);
        return audioDirectoryBuilder.toString();
    }

}
