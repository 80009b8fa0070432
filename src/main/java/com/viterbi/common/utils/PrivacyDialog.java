package com.viterbi.common.utils;

import android.app.Activity;

import com.viterbi.common.base.VTBApplication;
import com.viterbi.common.widget.dialog.ConfirmDialog;

/**
 * Privacy settings: withdraws the consent given at first run. The app then exits and asks again
 * at its next start.
 */
public class PrivacyDialog extends ConfirmDialog {
    public PrivacyDialog(Activity activity) {
        super(activity, "隐私设置", "撤回对《用户协议》和《隐私政策》的同意后，应用将退出，下次启动时会重新征求您的同意。", new OnConfirmListener() {
            @Override
            public void confirm() {
                SharedPreferencesUtil.setPrivacyAccepted(activity, false);
                VTBApplication.getInstance().exit();
            }

            @Override
            public void cancel() {
            }
        });
    }
}
