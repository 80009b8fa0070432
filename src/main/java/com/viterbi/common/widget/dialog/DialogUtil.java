/*
 * Builds a ConfirmDialog from the given title, message and listener and shows it at once without
 * keeping it.
 */
package com.viterbi.common.widget.dialog;

import android.content.Context;

/**
 * Shows the common dialogs.
 */
public class DialogUtil {
    public static void showConfirmDialog(Context context, String title, String message, ConfirmDialog.OnConfirmListener listener) {
        new ConfirmDialog(context, title, message, listener).show();
    }
}
