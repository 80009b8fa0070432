/*
 * Checks the progress dialog's percentage text and its two outcomes. Result 1 shows tv_open, whose
 * click reports which = 1 and dismisses the dialog. After a reshow, ll_result starts hidden,
 * result 2 keeps tv_open hidden, and tv_close reports 0.
 */
package com.sollevik.edit.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sollevik.edit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WaveLoadingDialogTest {

    @Test
    public void successOffersToOpenTheResultAndFailureOnlyToClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicks = new ArrayList<>();
        WaveLoadingDialog dialog = new WaveLoadingDialog(activity, (d, which) -> clicks.add(which));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // A progress of 40 is shown as "40%".
        dialog.setProgress(40);
        assertEquals("40%", ((TextView) dialog.findViewById(R.id.tv_progress)).getText().toString());

        dialog.setResult(1);
        dialog.findViewById(R.id.tv_open).performClick();
        // The open button reports 1 to the click listener and then closes the dialog.
        assertEquals(1, (int) clicks.get(0));
        assertFalse(dialog.isShowing());

        // the dialog is reused for the next job: it starts again without a result
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_result).getVisibility());
        dialog.setResult(2);
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_open).getVisibility());
        dialog.findViewById(R.id.tv_close).performClick();
        // The close button reports 0 and also dismisses the dialog.
        assertEquals(0, (int) clicks.get(1));
        assertFalse(dialog.isShowing());
    }
}
