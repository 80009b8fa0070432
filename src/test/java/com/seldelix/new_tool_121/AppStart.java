/*
 * Drives the app end to end in one Robolectric run and prints what each step shows instead of
 * asserting. It agrees to consent, builds MainActivity from the Intent the launcher started, and
 * checks each tab in turn.
 */
package com.seldelix.new_tool_121;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seldelix.new_tool_121.ui.mime.launcher.LauncherActivity;
import com.seldelix.new_tool_121.ui.mime.main.MainActivity;
import com.sollevik.edit.TestAudio;
import com.zldashi.ttc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;

/**
 * The README's start (not one of the tests): the app under Robolectric with the stand-in server,
 * from LauncherActivity through consent and the splash to the main screen, printing what each
 * tab shows. mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        ApiServer server = AppHelper.startServer();
        AppHelper.grantPermissions();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The consent dialog is the newest dialog once setup has run the launcher's create, start
        // and resume.
        View consent = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        System.out.println("[consent] " + texts(consent));
        consent.findViewById(com.viterbi.common.R.id.tv_dialog_confirm).performClick();
        // Idling runs work queued on the main looper by the agree click before the launcher's
        // started Intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Waits until the newest dialog is no longer showing before reading the stored keys.
        TestAudio.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        SharedPreferences prefs = main.getSharedPreferences("vtb_common", Context.MODE_PRIVATE);
        // Prints stored only if both the translate key and the OCR key are in the vtb_common
        // preferences.
        System.out.println("[key list] " + (prefs.contains("vtb_baidu_type_translate_key") && prefs.contains("vtb_baidu_type_ocr_all_key") ? "stored" : "missing"));
        int[] tabs = {R.id.rb_one, R.id.rb_two, R.id.rb_three, R.id.rb_my};
        for (int i = 0; i < tabs.length; i++) {
            RadioButton button = main.findViewById(tabs[i]);
            button.setChecked(true);
            TestAudio.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            // Page i is found by the "f" + id tag that ViewPager2's FragmentStateAdapter gives its
            // fragments, with ids equal to positions here.
            Fragment page = main.getSupportFragmentManager().findFragmentByTag("f" + i);
            System.out.println("[" + button.getText() + "] " + texts(page.requireView()));
        }
        AppHelper.stopServer(server);
    }

    /**
     * Joins the texts of shown, non-empty TextViews depth first with " | " after each. A row with
     * TextViews "A" and "" and a hidden "B" gives "A | ", and hidden groups add nothing.
     */
    private static String texts(View view) {
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() == 0 ? "" : text + " | ";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
