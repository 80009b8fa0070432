package com.viterbi.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.viterbi.common.base.VTBApplication;

/**
 * Short toasts with the application context, from any thread. show, showShort and showToast are
 * the same toast.
 */
public class ToastHelper {
    public static void show(String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(VTBApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> show(msg));
        }
    }

    public static void showShort(String msg) {
        show(msg);
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showToastRes(int resId) {
        show(VTBApplication.getInstance().getString(resId));
    }
}
