/*
 * Tests SelectPopupWindow. Showing it dims the window to alpha 0.5 and lists every option, with
 * the row matching the current option selected. A row tap closes the popup, restores alpha 1 and
 * hands back the position and the list's own item object.
 */
package com.viterbi.common.widget.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.viterbi.common.R;
import com.viterbi.common.entity.OptionItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectPopupWindowTest {
    @Test
    public void pickClosesThePopupAndGivesTheItem() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<OptionItem> formats = Arrays.asList(new OptionItem("mp3", "mp3"), new OptionItem("wav", "wav"), new OptionItem("aac", "aac"));
        Object[] picked = new Object[2];
        SelectPopupWindow popup = new SelectPopupWindow(activity);
        // The current option is a new instance, not the list's "wav" object, so row 1 being
        // selected shows the match is made by content.
        popup.showPopup(activity.getWindow().getDecorView(), formats, new OptionItem("wav", "wav"), (v, position, item) -> {
            picked[0] = position;
            picked[1] = item;
        });
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);
        RecyclerView recycler = popup.getContentView().findViewById(R.id.recycler_corlor);
        // An AT_MOST height lets the list size to its content; the manual layout creates all three
        // rows now.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 400, 800);
        assertEquals(3, recycler.getChildCount());
        assertTrue(recycler.getChildAt(1).isSelected());
        assertFalse(recycler.getChildAt(2).isSelected());
        recycler.getChildAt(2).performClick();
        // Idling lets the dismissal and the listener call finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertEquals(2, picked[0]);
        // assertSame proves the listener gets the list's own object, not a copy.
        assertSame(formats.get(2), picked[1]);
        assertEquals(1.0f, activity.getWindow().getAttributes().alpha, 0f);
    }
}
