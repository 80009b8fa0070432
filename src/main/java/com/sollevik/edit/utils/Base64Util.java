package com.sollevik.edit.utils;

import android.util.Base64;

public class Base64Util {

    /**
     * Plain Base64 without line breaks.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
