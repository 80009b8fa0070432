/*
 * Stores the texts and the listener in the constructor and fills the views only in onCreate, which
 * runs when the dialog is first shown. The views come from layout dialog_base_confirm at that
 * point.
 */
package com.viterbi.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.viterbi.common.R;

/**
 * A question with OK and cancel. The title line is left out when the title is empty. Either
 * button closes the dialog, then tells the listener.
 */
public class ConfirmDialog extends Dialog {
    private final String title;
    private final String message;
    private final OnConfirmListener listener;

    public interface OnConfirmListener {
        void confirm();

        void cancel();
    }

    public ConfirmDialog(Context context, String title, String message, OnConfirmListener listener) {
        super(context);
        this.title = title;
        this.message = message;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base_confirm);
        TextView tvTitle = findViewById(R.id.tv_dialog_title);
        tvTitle.setText(title);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the title line.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(message);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> {
            // Dismissing first means a listener that opens the next step, such as
            // PermissionHelper's system request, runs after this dialog is gone.
            dismiss();
            listener.cancel();
        });
        findViewById(R.id.tv_dialog_confirm).setOnClickListener(v -> {
            dismiss();
            listener.confirm();
        });
    }
}
