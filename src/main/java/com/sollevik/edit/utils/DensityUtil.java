package com.sollevik.edit.utils;

import android.content.res.Resources;

public class DensityUtil {

    /**
     * dp to px by the system display density.
     */
    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
