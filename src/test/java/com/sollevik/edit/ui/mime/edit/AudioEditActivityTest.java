/*
 * Runs the audio edit screen under Robolectric with generated 440 Hz tones, each panned fully to
 * one channel, so that measuring each channel of the output shows where each clip landed. open
 * grants storage permissions and starts the screen on the first clip. add presses an add button
 * and picks a second file: tv_add_02 adds a clip to join after the first, and tv_add_01 adds a
 * clip to mix on a range timeline. save presses save, confirms the dialog, waits for the screen to
 * finish and returns the file of the audio-edit record after checking that the success toast names
 * it.
 */
package com.sollevik.edit.ui.mime.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.test.core.app.ApplicationProvider;

import com.sollevik.edit.R;
import com.sollevik.edit.TestAudio;
import com.sollevik.edit.dao.DatabaseManager;
import com.sollevik.edit.widget.view.AudioRangeSeekBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AudioEditActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private AudioEditActivity activity;

    /** A 440 Hz tone on the left (channel 0) or the right (1). */
    private File tone(String name, int seconds, int channel) throws Exception {
        // The pan filter sends the tone to output channel c<channel> and puts zero times the
        // source on the other, so channel 0 gives a left-only tone and 1 a right-only one.
        return TestAudio.make(tmp.newFile(name), "sine=frequency=440:duration=" + seconds + ",pan=stereo|c" + channel + "=c0|c" + (1 - channel) + "=0*c0");
    }

    private void open(File first) throws Exception {
        TestAudio.playAnyFile();
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AudioEditActivity.class)
                .putExtra("path", first.getPath()).putExtra("duration", "00:02");
        activity = Robolectric.buildActivity(AudioEditActivity.class, intent).setup().get();
        TestAudio.idleUntil(() -> activity.findViewById(R.id.ll_waveview) != null);
    }

    /** Adds a clip with the given button and the picker, and waits for the timeline. */
    private void add(int button, File file) throws Exception {
        activity.findViewById(button).performClick();
        TestAudio.pick(activity, file);
        // A join adds no range bar, so for tv_add_02 the condition is true at once; a mix clip
        // waits until the range seek bar exists.
        TestAudio.idleUntil(() -> activity.findViewById(R.id.r_seekbar) != null || button == R.id.tv_add_02);
    }

    private File save() throws Exception {
        activity.findViewById(R.id.tv_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        // The screen finishes only after a successful export, so waiting on isFinishing also waits
        // for the output file.
        TestAudio.idleUntil(activity::isFinishing);
        File out = new File(DatabaseManager.getInstance(activity).getRecordDao().findByFunction("type_audio_edit").get(0).getPath());
        assertEquals("编辑成功" + out.getPath(), ShadowToast.getTextOfLatestToast());
        return out;
    }

    @Test
    public void clipsAreJoined() throws Exception {
        open(tone("a.wav", 2, 0));
        add(R.id.tv_add_02, tone("b.wav", 1, 1));

        File out = save();
        assertTrue(out.getName().endsWith(".mp3"));
        // The joined output is the 2 s clip followed by the 1 s clip, 3 s in total.
        assertEquals(3.0, Double.parseDouble(TestAudio.probe(out).split(",")[2]), 0.1);
        // The right channel is silent under the left-only first clip and loud under the right-only
        // second clip, which shows the order a then b; the windows stay 0.1 s clear of the 2 s
        // seam.
        assertTrue(TestAudio.meanVolume(out, 1, "-ss", "0", "-t", "1.9") < -60);
        assertTrue(TestAudio.meanVolume(out, 1, "-ss", "2.1", "-t", "0.8") > -40);
    }

    @Test
    public void aFailedJoinIsReportedAsFailed() throws Exception {
        open(tone("a.wav", 2, 0));
        File b = tone("b.wav", 1, 1);
        add(R.id.tv_add_02, b);
        // Overwriting the second file after it was picked makes the join fail at save time rather
        // than at pick time.
        Files.write(b.toPath(), "not audio".getBytes());

        activity.findViewById(R.id.tv_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        TestAudio.idleUntil(() -> "编辑失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A failed join leaves the screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void oneClipIsMixedAtTheOffsetWithFadeOutAndVolume() throws Exception {
        open(tone("a.wav", 2, 0));
        add(R.id.tv_add_01, tone("m.wav", 1, 1));
        // the mix clip starts at 0.9 s of the 2 s timeline
        AudioRangeSeekBar bar = activity.findViewById(R.id.r_seekbar);
        // The selected range 0.45–0.95 of the 2 s timeline places the mix clip from 0.9 s to 1.9
        // s.
        bar.setPercentSelectedMaxValue(0.95);
        bar.setPercentSelectedMinValue(0.45);
        activity.findViewById(R.id.ll_waveview).performClick();
        // tv_b_04 opens the popup whose volume and fade controls apply to the first clip, as the
        // assertions below measure.
        activity.findViewById(R.id.tv_b_04).performClick();
        View popup = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView();
        ((SeekBar) popup.findViewById(R.id.seekBar_01)).setProgress(50);
        // switch01 and rb_end_01 turn on the fade over the first clip's last second.
        popup.findViewById(R.id.switch01).performClick();
        popup.findViewById(R.id.rb_end_01).performClick();
        popup.findViewById(R.id.tv_save).performClick();

        File out = save();
        // The mix clip ends at 1.9 s, inside the 2 s first clip, so the output keeps its 2 s
        // length.
        assertEquals(2.0, Double.parseDouble(TestAudio.probe(out).split(",")[2]), 0.1);
        // Before the 0.9 s offset only the left-only first clip plays, so the right channel is
        // silent.
        assertTrue(TestAudio.meanVolume(out, 1, "-ss", "0", "-t", "0.9") < -60);
        // the first clip (left) at half the volume of the mix clip (right), fading out in its last second
        assertEquals(-6, TestAudio.meanVolume(out, 0, "-ss", "0.2", "-t", "0.6") - TestAudio.meanVolume(out, 1, "-ss", "1.1", "-t", "0.6"), 1);
        // The window at 1.6–1.9 s, inside the faded last second, must be at least 10 dB below the
        // steady 0.2–0.8 s part.
        assertTrue(TestAudio.meanVolume(out, 0, "-ss", "1.6", "-t", "0.3") < TestAudio.meanVolume(out, 0, "-ss", "0.2", "-t", "0.6") - 10);
    }

    @Test
    public void saveNeedsTwoClips() throws Exception {
        open(tone("a.wav", 2, 0));
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("请先选择需要拼接或混合的音频", ShadowToast.getTextOfLatestToast());
    }
}
