/*
 * File-system helpers: an existence check, copying, and renaming built on copy then delete. They
 * also create files and folders, append text, read bytes, split names from extensions, and resolve
 * the app's save and temp directories through StorageUtil. Most helpers report failure through a
 * false or empty-string return plus a log entry, while readFileByBytes throws instead. reName
 * depends on copyFile and delete, deleting the source only after the copy succeeded.
 */
package com.seldelix.new_tool_121.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.viterbi.common.utils.StorageUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class FileUtils {

    private static final String TAG = "FileUtils";


    /**
     * 校验文件路径是否存在
     */
    public static boolean isPathExist(String path) {
        // This is also true for directories, not just files.
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * 复制文件
     */
    public static boolean copyFile(String oldLocation, String newLocation) {
        try {
            File oldFile = new File(oldLocation);
            // Checks run in order (exists, regular file, readable), and each failure logs and
            // returns false before any stream opens.
            if (!oldFile.exists()) {
                Log.e("copyFile", "copyFile:  oldFile not exist.");
                return false;

            } else if (!oldFile.isFile()) {
                Log.e("copyFile", "copyFile:  oldFile not file.");
                return false;

            } else if (!oldFile.canRead()) {

                Log.e("copyFile", "copyFile:  oldFile cannot read.");
                return false;

            }

            // The destination stream creates newLocation or truncates it if it already exists.
            try (FileInputStream fileInputStream = new FileInputStream(oldLocation);    //读入原文件
                 FileOutputStream fos = new FileOutputStream(newLocation)) {
                // Copies in 1024-byte chunks: a 2,500-byte file takes reads of 1024, 1024 and 452
                // bytes, then -1 ends the loop.
                byte[] buffer = new byte[1024];
                int byteRead = 0;
                while ((byteRead = fileInputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteRead);
                }
                fileInputStream.close();
                fos.flush();
                fos.close();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 修改文件名
     */
    public static String reName(String oldLocation, String newName) {
        // The new name is placed in the old file's directory. Returns "" without touching anything
        // if that name already exists, and "" if the copy fails. Renaming is done as copy then
        // delete, and the old file is deleted only after a successful copy.
        File oldFile = new File(oldLocation);
        String newPath = oldFile.getParent() + File.separator + newName;
        File newFile = new File(newPath);
        if (newFile.exists()) {
            return "";
        }

        boolean isSuc = copyFile(oldLocation, newPath);
        if (isSuc) {
            delete(oldLocation);
        }

        return isSuc ? newPath : "";
    }

    /**
     * 生成文件
     */
    public static File makeFile(String filePath, String fileName) {
        // makeDirectory creates only the last folder level, so the parent of filePath must already
        // exist. Otherwise createNewFile throws, the error is logged, and the uncreated File is
        // still returned.
        makeDirectory(filePath);
        File file = null;
        try {
            file = new File(filePath + "/" + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException ex) {
            LogUtils.e(TAG, "生成文件错误: " + ex.toString());
        }
        return file;
    }

    /**
     * 生成文件夹
     */
    public static void makeDirectory(String folderPath) {
        File file;
        try {
            file = new File(folderPath);
            if (!file.exists()) {
                // mkdir creates a single level, and its false result is not checked.
                file.mkdir();
            }
        } catch (Exception ex) {
            LogUtils.e(TAG, "生成文件夹错误: " + ex.toString());
        }
    }

    /**
     * Returns paths of direct children whose names end in ".jpg" (case-sensitive), in the order
     * listFiles gives; subfolders are not searched.
     */
    public static ArrayList<String> getAllDataFileName(String strFilePath) {
        ArrayList<String> list = new ArrayList<>();
        // 定义File类对象
        File dirs = new File(strFilePath);
        File[] files = dirs.listFiles();
        // 遍历目录信息文件
        for (int i = 0; i < files.length; i++) {
            // 如果当前的文件是一个文件的话，过滤出所有.jpg后缀的文件，只显示这一类型的文件
            if (files[i].isFile() && files[i].getName().endsWith(".jpg")) {
                // 获取当前文件的路径
                list.add(files[i].getPath());
            }
        }
        return list;
    }


    /**
     * 写txt文件
     */
    public static boolean writeTxtToFile(String content, String filePath, String fileName) {
        // Appends content plus CRLF to the end of the file. makeFile tries to create it first, and
        // the block below retries with mkdirs for the whole parent chain.
        makeFile(filePath, fileName);
        String strFilePath = filePath + "/" + fileName;
        content += "\r\n";
        try {
            File file = new File(strFilePath);
            if (!file.exists()) {
                LogUtils.e(TAG, "创建文件: " + strFilePath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Seeking to the current length makes the write an append. "rwd" writes content
            // changes to the storage device synchronously. The bytes use the platform default
            // charset, which is UTF-8 on Android.
            try (RandomAccessFile raf = new RandomAccessFile(file, "rwd")) {
                raf.seek(file.length());
                raf.write(content.getBytes());
                raf.close();
                return true;
            }
        } catch (IOException ex) {
            LogUtils.e(TAG, "写入错误: " + ex.toString());
            return false;
        }
    }

    /**
     * 根据路径删除指定的目录或文件
     */
    public static boolean delete(String filePath) {
        // Delegates to the utilcode FileUtils of the same name and returns its result.
        return com.blankj.utilcode.util.FileUtils.delete(filePath);
    }


    /**
     * 读取文件内容，Byte格式
     */
    public static byte[] readFileByBytes(File file) throws IOException {
        if (!file.exists()) {
            // The exception message is the literal text "filePath", not the actual path.
            throw new FileNotFoundException("filePath");
        } else {
            ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());
            BufferedInputStream ins = null;
            try {
                ins = new BufferedInputStream(new FileInputStream(file));
                byte[] buffer = new byte[1024];
                int len = 0;
                while (-1 != (len = ins.read(buffer, 0, buffer.length))) {
                    bos.write(buffer, 0, len);
                }
                return bos.toByteArray();
            } finally {
                try {
                    if (ins != null) {
                        ins.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                bos.close();
            }
        }
    }

    public static String getFileExtension(String pathAndName) {
        if (TextUtils.isEmpty(pathAndName)) {
            return "";
        }
        // A dot counts only after the last separator, and the result has no dot. "/a/b.mp4" gives
        // "mp4"; "/a.b/c" gives "" because the dot at index 2 comes before the slash at index 4.
        int end = pathAndName.lastIndexOf('.');
        final int endSlashPosition = pathAndName.lastIndexOf(File.separator);
        if (end != -1 && endSlashPosition < end) {
            return pathAndName.substring(end + 1);
        } else {
            return "";
        }
    }

    public static String getFileNameNoExtension(String pathAndName) {
        if (TextUtils.isEmpty(pathAndName)) {
            return "";
        }

        int end = pathAndName.lastIndexOf('.');
        final int endSlashPosition = pathAndName.lastIndexOf(File.separator);

        // "a.mp4" gives "a"; "/x/a.mp4" gives "a" (second branch); "/x.y/a" gives "a" (third
        // branch, since the dot precedes the last slash).
        if (endSlashPosition == -1) {
            return end != -1 ? pathAndName.substring(0, end) : pathAndName;
        } else if (end != -1 && endSlashPosition <= end) {
            return pathAndName.substring(endSlashPosition + 1, end);
        } else {
            return pathAndName.substring(endSlashPosition + 1);
        }
    }


    /**
     * 获取保存路径
     */
    public static String getSavePath(Context context) {
        // StorageUtil builds the save directory from the subfolder name "dearxy"; getAudio writes
        // its WAV files here.
        return StorageUtil.getPath(context, "dearxy");
    }


    public static String getTempFilePath(Context ctx) {
        String tempPath = StorageUtil.getPath(ctx, "temp");
        File temp = new File(tempPath);
        if (!temp.exists()) {
            // mkdirs creates any missing parent folders as well.
            temp.mkdirs();
        }
        return tempPath;
    }


}
