/*
 * Mixes two tracks on the blend screen. The first track arrives as the path extra, and the second
 * is picked into row 1, moved and turned down before the mix is exported as flac. Each source sits
 * on one stereo channel only, so reading each channel of the mix on its own shows where and how
 * loud each track landed. The same screen then fails a second mix once the picked file no longer
 * decodes, and reports it.
 */
package com.sollevik.edit.ui.mime.blend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BlendActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void tracksAreMixedWithTheirOffsetsAndVolumes() throws Exception {
        TestAudio.playAnyFile();
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the first track on the left channel, the second on the right
        File left = TestAudio.make(tmp.newFile("left.wav"), "sine=frequency=440:duration=3,pan=stereo|c0=c0|c1=0*c0");
        File right = TestAudio.make(tmp.newFile("right.wav"), "sine=frequency=440:duration=2,pan=stereo|c0=0*c0|c1=c0");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BlendActivity.class)
                .putExtra("path", left.getPath()).putExtra("duration", "00:03");
        BlendActivity activity = Robolectric.buildActivity(BlendActivity.class, intent).setup().get();
        ViewGroup rows = activity.findViewById(R.id.ll_view);
        // Tapping the second row opens the file picker that TestAudio.pick answers with the
        // right-channel file.
        rows.getChildAt(1).performClick();
        TestAudio.pick(activity, right);

        // the second track starts at 1.6 s of the 5 s the rows span, at half volume
        View second = rows.getChildAt(1);
        AudioRangeSeekBar bar = second.findViewById(R.id.r_seekbar);
        // The range 0.32 to 0.72 of the 5 s the rows span gives a start of 1.6 s and an end of 3.6
        // s, a 2 s window that matches the second track.
        bar.setPercentSelectedMaxValue(0.72);
        bar.setPercentSelectedMinValue(0.32);
        second.findViewById(R.id.iv_set).performClick();
        PopupWindow popup = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
        ((SeekBar) popup.getContentView().findViewById(R.id.seekBar)).setProgress(50);
        popup.getContentView().findViewById(R.id.tv_save).performClick();

        activity.findViewById(R.id.tv_save).performClick();
        Dialog export = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        export.findViewById(R.id.tv_flac).performClick();
        export.findViewById(R.id.btn_confirm).performClick();
        TestAudio.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("混音成功"));

        File out = new File(DatabaseManager.getInstance(activity).getRecordDao().findByFunction("type_blend").get(0).getPath());
        assertEquals("混音成功" + out.getPath(), ShadowToast.getTextOfLatestToast());
        // No name was typed, so the output is named 混音 followed by twelve digits.
        assertTrue(out.getName().matches("混音\\d{12}\\.flac"));
        // The mix ends where the later track ends: at 3.6 s, past the end of the 3 s first track.
        assertEquals(3.6, Double.parseDouble(TestAudio.probe(out).split(",")[2]), 0.1);
        // nothing on the right before 1.6 s, then the second track 6 dB under the first
        assertTrue(TestAudio.meanVolume(out, 1, "-ss", "0", "-t", "1.5") < -60);
        // Between 1.7 and 2.9 s both tracks play, so the right channel minus the left should come
        // to -6 dB within 1 dB.
        assertEquals(-6, TestAudio.meanVolume(out, 1, "-ss", "1.7", "-t", "1.2") - TestAudio.meanVolume(out, 0, "-ss", "1.7", "-t", "1.2"), 1);

        // a track that no longer reads fails the mix, and the failure is reported
        Files.write(right.toPath(), "not audio".getBytes());
        activity.findViewById(R.id.tv_save).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Confirmed without picking a format again; the failure shows as a toast once the mix job
        // gives up.
        again.findViewById(R.id.btn_confirm).performClick();
        TestAudio.idleUntil(() -> "混合失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
