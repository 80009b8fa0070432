/*
 * Exercises the effects screen under Robolectric on a 2 s stereo tone. Its tabs open dialogs whose
 * effect lists are picked by adapter position, and save writes a new file whose path comes back in
 * the success toast and in a blend record. list forces a measure and layout of the dialog's
 * RecyclerView at a fixed 2000×400 size, because holders exist only for laid-out rows and pick
 * clicks the holder at a position. The tests cover two saves in a row, where picks made after the
 * first save apply to the second; a failing step that shows no toast; the highlight kept in a
 * reopened list; and a save with nothing changed.
 */
package com.sollevik.edit.ui.mime.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EffectsActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File wav;
    private EffectsActivity activity;

    @Before
    public void start() throws Exception {
        TestAudio.playAnyFile();
        // -ac 2 makes the source stereo.
        wav = TestAudio.make(tmp.newFile("a.wav"), "sine=duration=2", "-ac", "2");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), EffectsActivity.class)
                .putExtra("path", wav.getPath()).putExtra("duration", "00:02");
        activity = Robolectric.buildActivity(EffectsActivity.class, intent).setup().get();
    }

    /** The effect list of the dialog a tab opened, laid out. */
    static RecyclerView list(Dialog dialog) {
        RecyclerView list = dialog.findViewById(R.id.ry_type);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 400);
        return list;
    }

    static void pick(Dialog dialog, int position) {
        // findViewHolderForAdapterPosition gives null for a row outside the laid-out area, so this
        // throws if the position is not shown in 2000×400.
        list(dialog).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void tempoAndEqualizerAreSavedAndRecorded() throws Exception {
        SeekBar tempo = activity.findViewById(R.id.seekBar2);
        tempo.setProgress(200);
        // setProgress does not call onStopTrackingTouch, so the test calls it itself to make the
        // screen take the new tempo.
        shadowOf(tempo).getOnSeekBarChangeListener().onStopTrackingTouch(tempo);
        activity.findViewById(R.id.tab2).performClick();
        // Position 1 in the list opened from tab2 is the equalizer choice that this save applies
        // together with the tempo.
        pick(ShadowDialog.getLatestDialog(), 1);

        activity.findViewById(R.id.tv_save).performClick();
        TestAudio.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存成功-->"));

        // The saved path is whatever follows the fixed toast prefix.
        File out = new File(ShadowToast.getTextOfLatestToast().toString().substring("保存成功-->".length()));
        // twice the tempo: half of the 2 s
        assertEquals(1.0, Double.parseDouble(TestAudio.probe(out).split(",")[2]), 0.1);
        assertTrue(out.getName().endsWith(".wav"));
        // The save is recorded under type_blend with the same path the toast reports.
        assertEquals(out.getPath(), DatabaseManager.getInstance(activity).getRecordDao().findByFunction("type_blend").get(0).getPath());
        // Saving writes a new file and leaves the source in place.
        assertTrue(wav.exists());

        // a style (搞笑, twice the speed again) and an environment (广播, 8000 Hz) chosen after
        // the save are applied by the next save
        activity.findViewById(R.id.tab3).performClick();
        pick(ShadowDialog.getLatestDialog(), 3);
        activity.findViewById(R.id.tab6).performClick();
        pick(ShadowDialog.getLatestDialog(), 1);
        activity.findViewById(R.id.tv_save).performClick();
        // The wait ends once the toast no longer names the first output, meaning the second save
        // has reported.
        TestAudio.idleUntil(() -> !ShadowToast.getTextOfLatestToast().toString().endsWith(out.getPath()));
        File again = new File(ShadowToast.getTextOfLatestToast().toString().substring("保存成功-->".length()));
        String[] probe = TestAudio.probe(again).split(",");
        assertEquals("8000", probe[0]);
        // The tempo of the first save still applies: 2 s halved by the tempo and halved again by
        // the style gives 0.5 s.
        assertEquals(0.5, Double.parseDouble(probe[2]), 0.1);
    }

    @Test
    public void aFailedStepIsNotReportedAsSaved() throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // the player has read the file
        // Overwriting the source only after the player has read it makes the processing step fail
        // rather than the opening.
        Files.write(wav.toPath(), "not audio".getBytes());
        activity.findViewById(R.id.tab2).performClick();
        pick(ShadowDialog.getLatestDialog(), 1);
        activity.findViewById(R.id.tv_save).performClick();
        // The dialog shown after the save click is the progress dialog, and its closing marks the
        // end of the run.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestAudio.idleUntil(() -> !progress.isShowing());
        // A failed step closes the progress dialog without any toast, not even a failure one.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reopenedEnvironmentListHighlightsTheChosenItem() {
        activity.findViewById(R.id.tab6).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick(dialog, 3);
        activity.findViewById(R.id.tab6).performClick();
        // The same dialog object is laid out again after the second tab click, so its rows reflect
        // the pick made before.
        RecyclerView list = list(dialog);
        // CD (position 3) keeps the highlight after reopening; 留声机 (4) has none
        assertNotNull(list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv).getBackground());
        assertNull(list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.iv).getBackground());
    }

    @Test
    public void saveWithNothingChangedWritesNothing() throws Exception {
        activity.findViewById(R.id.tv_save).performClick();
        // Saving before any effect is picked only toasts and runs nothing.
        assertEquals("没有进行任何操作", ShadowToast.getTextOfLatestToast());
    }
}
