/*
 * Exercises the splicing screen, which joins the clips listed in ll_view into one file. Each test
 * opens it with a 2 s 440 Hz wav passed as the path and duration extras. Further clips are added
 * through the list's last row and the picker, and export chooses mp3 in the export dialog. The
 * tests check trimming and fades as measured in the output, the play button of a clip added after
 * a deletion, the two-clip and half-second rules, and an export that fails because a clip's file
 * vanished and so leaves no database record.
 */
package com.sollevik.edit.ui.mime.splicing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.test.core.app.ApplicationProvider;

import com.dalvoza.audiowave.AudioWaveView;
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
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplicingActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private SplicingActivity activity;
    private ViewGroup clips;

    @Before
    public void start() throws Exception {
        TestAudio.playAnyFile();
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File a = TestAudio.make(tmp.newFile("a.wav"), "sine=frequency=440:duration=2");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SplicingActivity.class)
                .putExtra("path", a.getPath()).putExtra("duration", "00:02");
        activity = Robolectric.buildActivity(SplicingActivity.class, intent).setup().get();
        clips = activity.findViewById(R.id.ll_view);
    }

    /** Adds a clip through the add row and the picker. */
    private View add(File file) throws Exception {
        // The add row is always the last child, so clicking it opens the picker, and the new clip
        // is inserted just before it, which makes it the second-to-last child.
        clips.getChildAt(clips.getChildCount() - 1).performClick();
        TestAudio.pick(activity, file);
        return clips.getChildAt(clips.getChildCount() - 2);
    }

    /** Exports the clips as mp3 under the offered name. */
    private void export() {
        // tv_bt opens the export dialog only when the screen's checks pass.
        activity.findViewById(R.id.tv_bt).performClick();
        Dialog export = ShadowDialog.getLatestDialog();
        // its binding wires the clicks on the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        export.findViewById(R.id.tv_mp3).performClick();
        export.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void trimmedAndFadedClipsAreJoinedInTheChosenFormat() throws Exception {
        View first = clips.getChildAt(0);
        View second = add(TestAudio.make(tmp.newFile("b.wav"), "sine=frequency=660:duration=2.5"));
        SeekBar seekBar = first.findViewById(R.id.seekBar);
        // Seek bar progress is in milliseconds here: marking 500 as the start and 1500 as the end
        // keeps one second of the first clip.
        seekBar.setProgress(500);
        first.findViewById(R.id.tv_set_start).performClick();
        seekBar.setProgress(1500);
        first.findViewById(R.id.tv_set_end).performClick();
        // Each fade tap adds a second, so two taps give the second clip a 2 s fade-in and one tap
        // a 1 s fade-out.
        second.findViewById(R.id.iv_fade_in_add).performClick();
        second.findViewById(R.id.iv_fade_in_add).performClick();
        second.findViewById(R.id.iv_fade_out_add).performClick();

        export();
        // The screen finishes itself once the joined file is saved, which is what the wait keys
        // on.
        TestAudio.idleUntil(activity::isFinishing);

        File out = new File(DatabaseManager.getInstance(activity).getRecordDao().findByFunction("type_splicing").get(0).getPath());
        assertEquals("合并成功" + out.getPath(), ShadowToast.getTextOfLatestToast());
        // The output name is the prefix followed by exactly twelve digits, ending in .mp3.
        assertTrue(out.getName().matches("合并\\d{12}\\.mp3"));
        // 1 s of the first clip, then the second fading in over 2 s and out over its last second
        assertEquals(3.5, Double.parseDouble(TestAudio.probe(out).split(",")[2]), 0.1);
        // The window at 1.1 s lies near the start of the second clip's fade-in and must be at
        // least 10 dB quieter than the window at 2.5 s, well into the fade.
        assertTrue(TestAudio.meanVolume(out, 0, "-ss", "1.1", "-t", "0.4") < TestAudio.meanVolume(out, 0, "-ss", "2.5", "-t", "0.4") - 10);
        // The window at 3.1 s falls inside the fade-out but must still carry sound, with a mean
        // above -70 dB.
        assertTrue(TestAudio.meanVolume(out, 0, "-ss", "3.1", "-t", "0.3") > -70);
    }

    @Test
    public void clipAddedAfterADeleteHasItsOwnPlayButton() throws Exception {
        View second = add(TestAudio.make(tmp.newFile("b.wav"), "sine=duration=2"));
        clips.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // Deleting a clip needs the confirmation dialog's tv_delete, after which the added clip
        // becomes the first row.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        second.findViewById(R.id.iv_play).performClick();
        TestAudio.idleUntil(() -> true);

        View third = add(TestAudio.make(tmp.newFile("c.wav"), "sine=duration=2"));
        ImageView play = third.findViewById(R.id.iv_play);
        play.performClick();
        // Clicking the third clip's own button swaps its drawable, which shows that its listener
        // belongs to its own row after the earlier removal.
        assertEquals(R.mipmap.aa_29_24, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void exportNeedsTwoClipsOfHalfASecondEach() throws Exception {
        activity.findViewById(R.id.tv_bt).performClick();
        // With only the clip the screen was opened with, export is refused before any dialog
        // appears.
        assertEquals("请先添加至少2个需要合并的音频", ShadowToast.getTextOfLatestToast());

        add(TestAudio.make(tmp.newFile("b.wav"), "sine=duration=2"));
        SeekBar seekBar = clips.getChildAt(0).findViewById(R.id.seekBar);
        // A selection from 1000 to 1400 ms is 0.4 s, under the 0.5 s minimum, so export is refused
        // and no dialog is shown.
        seekBar.setProgress(1000);
        clips.getChildAt(0).findViewById(R.id.tv_set_start).performClick();
        seekBar.setProgress(1400);
        clips.getChildAt(0).findViewById(R.id.tv_set_end).performClick();
        activity.findViewById(R.id.tv_bt).performClick();
        assertEquals("单条音频选择时间最短为0.5秒,请检查所选音频是否达到", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aClipGoneBeforeTheExportFailsIt() throws Exception {
        // Emptying the tables first means the final record check can only see what this export
        // saved.
        DatabaseManager.getInstance(activity).clearAllTables();
        File b = TestAudio.make(tmp.newFile("b.mp3"), "sine=duration=2");
        AudioWaveView wave = add(b).findViewById(R.id.audioView);
        // an mp3's waveform is drawn from a wav copy
        TestAudio.idleUntil(() -> wave.getDuration() > 0);
        // Deleting the mp3 after its waveform has loaded leaves its row in the list while its file
        // is gone at export time.
        assertTrue(b.delete());

        export();
        TestAudio.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("合并失败", ShadowToast.getTextOfLatestToast());
        // A failed export keeps the screen open and saves no splicing record.
        assertTrue(!activity.isFinishing() && DatabaseManager.getInstance(activity).getRecordDao().findByFunction("type_splicing").isEmpty());
    }
}
