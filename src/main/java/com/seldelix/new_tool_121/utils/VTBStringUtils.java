/*
 * Static helpers for media-editing screens: closing the keyboard, media-scanner refresh,
 * MediaStore ringtone insertion, app-name and media-duration lookup, permission prompt texts, time
 * and size formatting, FFmpeg argument building, reading asset text and saving records of
 * generated files. getLocalVideoDuration supplies the duration that insert stores. getFFmpegCmd
 * turns one template string into the argument array an FFmpeg runner takes.
 */
package com.seldelix.new_tool_121.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.sollevik.edit.dao.DatabaseManager;
import com.sollevik.edit.entitys.RecordEntity;
import com.viterbi.common.utils.DurationFormatter;
import com.viterbi.common.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 视频编辑相关辅助类
 **/

public class VTBStringUtils {

    /**
     * 关闭软键盘
     */
    public static void closeSoftKeyboard(Context context) {
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            // context must be an Activity, or the cast throws ClassCastException.
            if (((Activity) context).getCurrentFocus() != null) {
                im.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 刷新相册
     */
    public static void updateGallery(Context context, String targetPath) {
        LogUtil.d("--------------------", "scanFile");
        // The scan is asynchronous and its callback only logs. With null MIME types, the scanner
        // infers the type from the file extension.
        MediaScannerConnection.scanFile(context, new String[]{targetPath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("-----------------", "Scanned " + path + ":");
                        Log.i("-----------------", "-> uri=" + uri);
                    }
                });
    }

    /**
     * Inserts the ringtone row of values into table and answers its uri. A file that MediaStore
     * already lists gets no new row (null), so its own row is answered; without one the lookup
     * throws and no default changes.
     */
    public static Uri insertRingtone(Context context, Uri table, ContentValues values) {
        Uri uri = context.getContentResolver().insert(table, values);
        if (uri == null) {
            try (Cursor cursor = context.getContentResolver().query(table, new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?", new String[]{values.getAsString(MediaStore.MediaColumns.DATA)}, null)) {
                cursor.moveToFirst();
                // The first row matching the DATA path gives the id, so _ID 42 answers table's uri
                // with /42 appended.
                uri = ContentUris.withAppendedId(table, cursor.getLong(0));
            }
        }
        return uri;
    }

    /**
     * 获取应用程序名称
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // labelRes is 0 when the label is a literal string, not a resource. getString then
            // throws, and "" is returned.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取本地视频时长
     */

    public static int getLocalVideoDuration(String videoPath) {
        // Returns the duration in milliseconds, 0 for a file the player cannot prepare. The player
        // is released before returning.
        int duration = 0;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            return duration;
        }
        duration = mediaPlayer.getDuration();
        mediaPlayer.release();
        return duration;
    }

    public static Map<String, String> getPersmissionsPrompt(Context context){
        // A new map is built on each call, keyed by permission constant with its prompt text as
        // the value.
        Map<String,String> persmissionsPrompt = new HashMap<>();
        persmissionsPrompt.put(Manifest.permission.MANAGE_EXTERNAL_STORAGE, "存储权限--\n  用于在视频和图片编辑等场景中读取和写入相册和文件内容\n\n\n");
        persmissionsPrompt.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储权限--\n" +
                "  用于在视频和图片编辑等场景中读取和写入相册和文件内容\n" +
                "\n\n");

        persmissionsPrompt.put(Manifest.permission.ACCESS_FINE_LOCATION,
                "定位权限--\n" +
                        "  用于获取定位\n" +
                        "\n\n");

        persmissionsPrompt.put(Manifest.permission.CAMERA,
                "相机权限--\n" +
                        "  通过相机拍照获取需要的照片\n" +
                        "\n\n");

        return persmissionsPrompt;
    }

    /**
     * 毫秒转 "mm:ss"，如 65000 得 "01:05"
     */
    public static String durationToString(long ms) {
        // Minutes are not capped at 59: 3,725,000 ms gives "62:05".
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 秒转 "mm:ss"（时间刻度）
     */
    public static String formatTime(int second) {
        // Multiplying by 1000L does the math in long, so 90 gives 90,000 ms and then "01:30".
        return durationToString(second * 1000L);
    }

    /**
     * 毫秒转 "HH:mm:ss"
     */
    public static String millisecondsConvertToHMS(long ms) {
        long seconds = ms / 1000;
        // 3,725,000 ms gives "01:02:05"; hours are not capped at 24.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * 毫秒转 "HH:mm:ss.SSS"（ffmpeg -ss/-to）
     */
    public static String millisecondsConvertToHMSS(long ms) {
        // 3,725,250 ms gives "01:02:05.250".
        return millisecondsConvertToHMS(ms) + String.format(Locale.US, ".%03d", ms % 1000);
    }

    /**
     * 文件大小，如 1536 得 "1.50KB"
     */
    public static String bytesToString(long bytes) {
        // Thresholds are powers of 1024. 1,572,864 bytes gives "1.50MB", and 1024^3 still fits in
        // an int.
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", bytes / 1024f);
        } else if (bytes < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", bytes / 1024f / 1024f);
        }
        return String.format(Locale.US, "%.2fGB", bytes / 1024f / 1024f / 1024f);
    }

    /**
     * 带点的后缀，如 "/a/b.mp3" 得 ".mp3"，无后缀得 ""
     */
    public static String getFormat(String path) {
        String name = new File(path).getName();
        // Only the file name is examined, so dots in folder names are ignored. "/a.b/c" gives "",
        // and "x.tar.gz" gives ".gz".
        return name.lastIndexOf(".") >= 0 ? name.substring(name.lastIndexOf(".")) : "";
    }

    /**
     * ffmpeg 命令：模板按空格分开，每段填入它的 %s/%d 参数，再按 "-789-456-" 分开（一个参数带多个输入）
     */
    public static String[] getFFmpegCmd(String cmd, Object... args) {
        List<String> list = new ArrayList<>();
        int next = 0;
        for (String token : cmd.split(" ")) {
            // Empty tokens from repeated spaces are skipped.
            if (token.isEmpty()) {
                continue;
            }
            // Splitting with limit -1 keeps trailing empties, so "%s" splits into ["", ""], which
            // counts one placeholder. Arguments are consumed left to right across tokens. In "-i
            // %s -ar 16000 %s", the first %s takes args[0] and the last takes args[1].
            int count = token.split("%[sd]", -1).length - 1;
            String value = String.format(Locale.US, token, Arrays.copyOfRange(args, next, next + count));
            next += count;
            // A filled token containing the separator becomes several arguments. For example,
            // "a.mp4-789-456-b.mp4" yields "a.mp4" and "b.mp4".
            list.addAll(Arrays.asList(value.split("-789-456-")));
        }
        return list.toArray(new String[0]);
    }

    /**
     * 读取 assets 中的文本
     */
    public static String getJson(String fileName, Context context) {
        StringBuilder builder = new StringBuilder();
        // Lines are joined without newlines. On an IOException, such as a missing asset, whatever
        // was read so far (possibly "") is returned.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * 记录生成的文件（RecordEntity，type_audio），function 为功能
     */
    public static void insert(Context context, String path, String function) {
        RecordEntity entity = new RecordEntity();
        entity.setType("type_audio");
        entity.setFunction(function);
        entity.setPath(path);
        entity.setName(new File(path).getName());
        // The duration comes from preparing the file with MediaPlayer on the calling thread, so it
        // is 0 ms for a file that cannot be prepared.
        entity.setDuration(DurationFormatter.format(getLocalVideoDuration(path)));
        entity.setCreateTime(System.currentTimeMillis());
        DatabaseManager.getInstance(context).getRecordDao().insert(entity);
    }

}
