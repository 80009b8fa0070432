package com.sollevik.edit.utils;

import android.content.Context;
import android.util.TypedValue;

public class TypeValueUtil {

    /**
     * Millimetres to horizontal pixels; the timelines draw one second per millimetre.
     */
    public static float getPxByMmX(int mm, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, mm, context.getResources().getDisplayMetrics());
    }
}
