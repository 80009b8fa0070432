package com.viterbi.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.viterbi.common.R;

/**
 * The first-run consent to the user agreement and the privacy policy. It cannot be cancelled:
 * 同意 and 不同意 close it and tell the listener; the two links open the texts and leave it open.
 */
public class PermissionsDialog extends Dialog {
    private final OnDialogListener listener;

    public interface OnDialogListener {
        void onRefuse();

        void onPrivacyClick();

        void onAgreementClick();

        void onAgree();
    }

    public PermissionsDialog(Activity activity, OnDialogListener listener) {
        super(activity);
        this.listener = listener;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base_permissions);
        findViewById(R.id.tv_dialog_agreement).setOnClickListener(v -> listener.onAgreementClick());
        findViewById(R.id.tv_dialog_privacy).setOnClickListener(v -> listener.onPrivacyClick());
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> {
            dismiss();
            listener.onRefuse();
        });
        findViewById(R.id.tv_dialog_confirm).setOnClickListener(v -> {
            dismiss();
            listener.onAgree();
        });
    }
}
