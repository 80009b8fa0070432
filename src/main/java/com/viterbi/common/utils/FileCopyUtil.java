package com.viterbi.common.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a file.
 */
public class FileCopyUtil {
    /**
     * Copies src to dst, replacing dst; false when either cannot be opened or the copy fails.
     */
    public static boolean copy(String src, String dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return true;
        } catch (IOException e) {
            LogUtil.e("FileCopyUtil", e.getMessage());
            return false;
        }
    }
}
