package com.seldelix.new_tool_121.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.viterbi.common.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频编辑相关辅助类
 **/

public class VTBStringUtils {

    /**
     * 关闭软键盘
     */
    public static void closeSoftKeyboard(Context context) {
        // The context must be an Activity, or the cast throws. Nothing happens when no view has
        // focus.
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            if (((Activity) context).getCurrentFocus() != null) {
                im.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 刷新相册
     */
    public static void updateGallery(Context context, String targetPath) {
        // The scan runs asynchronously and this returns before it completes. A null MIME array
        // lets the scanner infer the type from the file extension.
        LogUtil.d("--------------------", "scanFile");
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
     * 获取应用程序名称
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // labelRes is 0 when the label is a literal string. getString then throws, and "" is
            // returned.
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
        // Returns the duration in milliseconds. The player is released before returning.
        int duration = 0;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        duration = mediaPlayer.getDuration();
        mediaPlayer.release();
        return duration;
    }

    /**
     * Maps each permission name to the prompt text explaining its use. Permissions not in the map
     * have no prompt.
     */
    public static Map<String, String> getPersmissionsPrompt(Context context){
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

}
