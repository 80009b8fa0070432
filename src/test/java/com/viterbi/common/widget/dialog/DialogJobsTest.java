/*
 * Tests DialogUtil's confirm dialog: an empty title is hidden, the message is shown, confirm
 * closes the dialog, and the listener gets confirm or cancel to match the button pressed.
 */
package com.viterbi.common.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.viterbi.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogJobsTest {
    /**
     * Each test instance gets a new activity and call log.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final StringBuilder calls = new StringBuilder();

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
        // The title passed in is empty, so its view is GONE.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_dialog_title).getVisibility());
        assertEquals("点击确定清空输入框", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        // A second dialog is opened so that the cancel button is tested apart from confirm.
        DialogUtil.showConfirmDialog(activity, "", "点击确定删除此次录音", listener);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick();
        // Idling the main looper runs anything the dialog posted. "confirm cancel" then shows each
        // button called its own method once, in tap order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("confirm cancel", calls.toString());
    }
}
