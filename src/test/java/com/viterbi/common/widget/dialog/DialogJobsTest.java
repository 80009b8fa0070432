package com.viterbi.common.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.viterbi.common.R;
import com.viterbi.common.base.VTBApplication;
import com.viterbi.common.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class DialogJobsTest {
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final StringBuilder calls = new StringBuilder();

    /** The launcher's listener: agree stores the consent and goes on, refuse exits the app. */
    private PermissionsDialog showConsent() {
        PermissionsDialog dialog = new PermissionsDialog(activity, new PermissionsDialog.OnDialogListener() {
            @Override
            public void onRefuse() {
                VTBApplication.getInstance().exit();
            }

            @Override
            public void onPrivacyClick() {
                calls.append("privacy ");
            }

            @Override
            public void onAgreementClick() {
                calls.append("agreement ");
            }

            @Override
            public void onAgree() {
                VTBApplication.getInstance().initAfterAgreement();
                calls.append("agree");
                SharedPreferencesUtil.setPrivacyAccepted(activity, true);
            }
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void consentAgreeStoresItAndLinksKeepTheDialog() {
        PermissionsDialog dialog = showConsent();
        dialog.findViewById(R.id.tv_dialog_agreement).performClick();
        dialog.findViewById(R.id.tv_dialog_privacy).performClick();
        assertTrue(dialog.isShowing());
        assertFalse(SharedPreferencesUtil.isPrivacyAccepted(activity));
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("agreement privacy agree", calls.toString());
        assertTrue(SharedPreferencesUtil.isPrivacyAccepted(activity));
    }

    @Test
    public void consentRefuseExitsTheApp() {
        ShadowProcess.clearKilledProcesses();
        PermissionsDialog dialog = showConsent();
        dialog.findViewById(R.id.tv_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(SharedPreferencesUtil.isPrivacyAccepted(activity));
    }

    @Test
    public void confirmDialogTellsWhichButton() {
        ConfirmDialog.OnConfirmListener listener = new ConfirmDialog.OnConfirmListener() {
            @Override
            public void confirm() {
                calls.append("confirm ");
            }

            @Override
            public void cancel() {
                calls.append("cancel");
            }
        };
        DialogUtil.showConfirmDialog(activity, "", "点击确定清空输入框", listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_dialog_title).getVisibility());
        assertEquals("点击确定清空输入框", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        DialogUtil.showConfirmDialog(activity, "", "点击确定删除此次录音", listener);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("confirm cancel", calls.toString());
    }
}
