/*
 * Drives the cropping screen under Robolectric on a generated 4 s tone and checks the exported
 * file, its database record and the toast shown when a cut is refused. setUp opens the screen with
 * a path and a millisecond duration, waits until the seek bar has taken that 4000 ms length, and
 * sets a 1.0 s to 3.0 s selection, so every test starts from that selection. The cut helper
 * exports through the shared exportAs helper, waits for the success toast and checks that the
 * cropping record points at the file with the chosen extension in the save folder.
 */
package com.sollevik.edit.ui.mime.cropping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.seldelix.new_tool_121.utils.FileUtils;
import com.sollevik.edit.R;
import com.sollevik.edit.TestAudio;
import com.sollevik.edit.dao.DatabaseManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.sollevik.edit.ui.mime.banzou.TransformationActivityTest.exportAs;

@RunWith(RobolectricTestRunner.class)
public class CroppingActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context context = ApplicationProvider.getApplicationContext();
    private CroppingActivity activity;

    /**
     * A 4 s tone, silent in its last second, opened as the edit chooser opens it; the selection is
     * set to 1.0 s .. 3.0 s: start and end at the playhead, then the end two 0.5 s steps on.
     */
    @Before
    public void setUp() throws Exception {
        TestAudio.playAnyFile();
        // Emptying the tables here is what lets cut read record 0 as the one this test's export
        // wrote.
        DatabaseManager.getInstance(context).clearAllTables();
        // The volume filter mutes everything from t = 3 s, so deleting the 1–3 s selection leaves
        // 1 s of tone followed by 1 s of silence.
        File in = TestAudio.make(new File(tmp.getRoot(), "song.wav"), "sine=duration=4", "-af", "volume=enable='gte(t,3)':volume=0");
        activity = Robolectric.buildActivity(CroppingActivity.class, new Intent(context, CroppingActivity.class)
                .putExtra("path", in.getPath()).putExtra("duration", "4000")).setup().get();
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // Progress set before the bar takes the 4000 ms maximum would be clamped to the old
        // maximum, so the test waits for it first.
        TestAudio.idleUntil(() -> seekBar.getMax() == 4000);
        seekBar.setProgress(1000);
        activity.findViewById(R.id.tv_set_start).performClick();
        // Start and end are both taken from the playhead, so the end is first placed at 2.0 s.
        seekBar.setProgress(2000);
        activity.findViewById(R.id.tv_set_end).performClick();
        // Each step is 0.5 s, so two presses move the end from 2.0 s to 3.0 s, which the assertion
        // below reads back.
        activity.findViewById(R.id.iv_end_add).performClick();
        activity.findViewById(R.id.iv_end_add).performClick();
        assertEquals("00:00:03.000", ((TextView) activity.findViewById(R.id.tv_end)).getText().toString());
    }

    /**
     * formatId is the format button pressed in the export dialog, and format is the file extension
     * expected for it.
     */
    private File cut(String name, int formatId, String format) throws Exception {
        exportAs(activity, name, formatId);
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing.
        TestAudio.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("裁剪成功"));
        File out = new File(FileUtils.getSavePath(context), name + "." + format);
        assertEquals(out.getPath(), DatabaseManager.getInstance(context).getRecordDao().findByFunction("type_cropping").get(0).getPath());
        return out;
    }

    @Test
    public void keepsTheSelectionInTheChosenFormat() throws Exception {
        // Keeping 1.0–3.0 s gives a 2 s clip, and the probe expects 44100 Hz, one channel and a
        // duration starting 2.0.
        File out = cut("kept", R.id.tv_mp3, "mp3");
        assertTrue(TestAudio.probe(out).matches("44100,1,2\\.0.*"));
        // At 1.5 s into the kept clip the source is at 2.5 s, still inside the tone, so the level
        // stays above -30 dB.
        assertTrue(TestAudio.meanVolume(out, "-ss", "1.5") > -30);
    }

    @Test
    public void deletingTheSelectionJoinsWhatIsLeft() throws Exception {
        // rb_02 makes the save drop the selection: 0–1 s of tone plus the silent 3–4 s, again 2 s
        // in total.
        activity.findViewById(R.id.rb_02).performClick();
        File out = cut("rest", R.id.tv_wav, "wav");
        assertTrue(TestAudio.probe(out).matches("44100,1,2\\.0.*"));
        // 0..1 s of tone, then the silent last second
        assertTrue(TestAudio.meanVolume(out, "-t", "0.9") > -30);
        assertTrue(TestAudio.meanVolume(out, "-ss", "1.1") < -60);
    }

    @Test
    public void aSelectionUnderHalfASecondIsRefused() {
        // Three 0.5 s steps move the start from 1.0 s to 2.5 s, and one step back moves the end
        // from 3.0 s to 2.5 s, leaving nothing selected.
        activity.findViewById(R.id.iv_start_add).performClick();
        activity.findViewById(R.id.iv_start_add).performClick();
        activity.findViewById(R.id.iv_start_add).performClick();
        activity.findViewById(R.id.iv_end_reduce).performClick();
        assertEquals("00:00:02.500", ((TextView) activity.findViewById(R.id.tv_start)).getText().toString());
        // With a selection under 500 ms the save stops at a toast and exports nothing.
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("请选择需要裁剪的时间大于500毫秒", ShadowToast.getTextOfLatestToast());
    }
}
