/*
 * Opens the menu on a generated mp4 with a listener that records each onVideoClick as "type path".
 * It checks that two items are hidden, that the crop item reports type_cropping with the clip's
 * path and dismisses the menu, and that tv_item_6 on the reshown menu opens a dialog showing the
 * path after the storage prefix.
 */
package com.sollevik.edit.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sollevik.edit.R;
import com.sollevik.edit.TestAudio;

import org.junit.Rule;

import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The video list's "more" menu: no ringtone or conversion; crop, splice and mix go back to the
 * list with their type, which extracts the audio first.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioMoreDialog2Test {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void editorsReportTheirTypeAndThePathShows() throws Exception {
        TestAudio.playAnyFile();
        // The filtergraph has two labelled outputs, a 64x64 test pattern and a sine tone, which
        // gives the mp4 both a video and an audio stream.
        String clip = TestAudio.make(new File(tmp.getRoot(), "clip.mp4"), "testsrc=s=64x64:r=10:d=2[out0];sine=d=2[out1]").getPath();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> asked = new ArrayList<>();
        // Only onVideoClick is recorded, while onDelete and onReanem are left empty because this
        // test never triggers them.
        AudioMoreDialog2 menu = new AudioMoreDialog2(activity, clip, new AudioMoreDialog.AudioActionListener() {
            @Override
            public void onVideoClick(View view, String type, String path) {
                asked.add(type + " " + path);
            }

            @Override
            public void onDelete(String path) {
            }

            @Override
            public void onReanem(String oldPath, String newPath) {
            }
        });
        menu.show();
        // Idling lets any visibility changes posted during show take effect before they are
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, menu.findViewById(R.id.tv_item_5).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.tv_item_11).getVisibility());
        menu.findViewById(R.id.tv_item_8).performClick();
        assertEquals("type_cropping " + clip, asked.get(0));
        // Choosing an editor dismisses the menu, which is why it has to be shown again below.
        assertEquals(false, menu.isShowing());

        menu.show();
        menu.findViewById(R.id.tv_item_6).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The info dialog is the latest one shown, and its tv_path puts the storage prefix before
        // the full path.
        assertEquals("手机存储：" + clip, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_path)).getText().toString());
    }
}
