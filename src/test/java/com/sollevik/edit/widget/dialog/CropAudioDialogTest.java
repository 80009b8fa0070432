/*
 * Builds a crop dialog over a 3 s sine wav before each test, with a listener that collects the
 * position and the output path. Deleting a 1–2 s selection must give a 2 s file reported at
 * position 2 and close the dialog. An unreadable source must report failure without calling the
 * listener. A tap on play after playback has ended must restart it.
 */
package com.sollevik.edit.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.sollevik.edit.R;
import com.sollevik.edit.TestAudio;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CropAudioDialogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final List<Object> results = new ArrayList<>();
    private CropAudioDialog dialog;

    @Before
    public void open() throws Exception {
        TestAudio.playAnyFile();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File wav = TestAudio.make(tmp.newFile("a.wav"), "sine=duration=3");
        CropAudioDialog.CropDialogBuilder builder = new CropAudioDialog.CropDialogBuilder(activity);
        // create() runs before setAudioSource and setClickListener, so the builder's setters must
        // still reach the dialog that already exists.
        dialog = builder.create();
        builder.setAudioSource(wav.getPath()).setClickListener((v, position, path) -> {
            results.add(position);
            results.add(path);
        });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deletingTheSelectionJoinsHeadAndTailAndAppendsToTheSplice() throws Exception {
        SeekBar seekBar = dialog.findViewById(R.id.seekBar);
        // Progress is in milliseconds, so the selection runs from 1 s to 2 s.
        seekBar.setProgress(1000);
        dialog.findViewById(R.id.tv_set_start).performClick();
        seekBar.setProgress(2000);
        dialog.findViewById(R.id.tv_set_end).performClick();
        // rb_02 and rb_position_02 choose removing the selection and where the result goes, and
        // the listener is then expected to receive position 2.
        dialog.findViewById(R.id.rb_02).performClick();
        dialog.findViewById(R.id.rb_position_02).performClick();

        dialog.findViewById(R.id.tv_save).performClick();
        TestAudio.idleUntil(() -> !results.isEmpty());

        assertEquals(2, results.get(0));
        File out = new File(results.get(1).toString());
        assertEquals("裁剪成功" + out.getPath(), ShadowToast.getTextOfLatestToast());
        // 0-1 s and 2-3 s
        assertEquals(2.0, Double.parseDouble(TestAudio.probe(out).split(",")[2]), 0.05);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void aCutThatFailsIsReportedAsFailed() throws Exception {
        // Overwriting the same a.wav after the dialog has loaded it makes the cut run on a file
        // that is not audio.
        Files.write(new File(tmp.getRoot(), "a.wav").toPath(), "not audio".getBytes());
        dialog.findViewById(R.id.tv_save).performClick();
        TestAudio.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("裁剪失败,请重试", ShadowToast.getTextOfLatestToast());
        // On failure the listener is never called, so no position or path is collected.
        assertTrue(results.isEmpty());
    }

    @Test
    public void firstTapAfterTheEndPlaysAgain() throws Exception {
        ImageView play = dialog.findViewById(R.id.iv_play);
        play.performClick();
        // Four seconds covers the whole 3 s clip, so playback has ended and the button shows
        // aa_28_24.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(R.mipmap.aa_28_24, shadowOf(play.getDrawable()).getCreatedFromResId());

        play.performClick();
        // A single tap changes the drawable to aa_29_24, which shows that the first tap after the
        // end is not lost.
        assertEquals(R.mipmap.aa_29_24, shadowOf(play.getDrawable()).getCreatedFromResId());
    }
}
