package com.sollevik.edit;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Answers the screens' confirmation dialogs and list popups in the tests.
 */
public final class TestScreens {

    /** Clicks OK in the newest confirmation dialog. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(com.viterbi.common.R.id.tv_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row at position in the newest list popup. */
    public static void pick(int position) {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView list = content.findViewById(com.viterbi.common.R.id.recycler_corlor);
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 400, 4000);
        list.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
