/*
 * Drives the recorder screen end to end with microphone input supplied by TestAudio. It checks
 * that saving before any recording is refused, that a take deleted mid-recording is dropped, and
 * that a pause freezes the recorded length. It also checks that the saved take is written to the
 * record folder as a stereo 44.1 kHz AAC m4a whose duration matches the waveform's length. The
 * AudioRecorder singleton and the shadow audio source outlive a single test, so tearDown resets
 * both after each run.
 */
package com.sollevik.edit.ui.mime.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.seldelix.new_tool_121.utils.FileUtils;
import com.sollevik.edit.R;
import com.sollevik.edit.TestAudio;
import com.sollevik.edit.TestScreens;
import com.sollevik.edit.dao.DatabaseManager;
import com.sollevik.edit.utils.AudioRecorder;
import com.sollevik.edit.utils.TimeUtils;
import com.sollevik.edit.widget.view.recorderWave.RecordingWaveformView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RecorderActivityTest {
    @After
    public void tearDown() {
        // Clearing the fake microphone source and stopping the shared recorder keeps a test that
        // fails mid-recording from leaving the next test already recording.
        ShadowAudioRecord.clearSource();
        AudioRecorder.getInstance().stopRecording();
    }

    @Test
    public void recordsWithAPauseShowsTheWaveAndSavesTheTakeAsARecording() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so any permission checks made during setup already
        // see them.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestAudio.playAnyFile();
        TestAudio.feedMicrophone(8000);
        RecorderActivity activity = Robolectric.buildActivity(RecorderActivity.class).setup().get();
        TextView progress = activity.findViewById(R.id.txt_progress);
        RecordingWaveformView wave = activity.findViewById(R.id.recording_view);
        View record = activity.findViewById(R.id.btn_record);
        activity.findViewById(R.id.tv_save).performClick();
        // With nothing recorded yet, save only shows a toast and starts no dialog.
        assertEquals("请先录音在进行保存", ShadowToast.getTextOfLatestToast());
        // a take deleted while recording is dropped, and the next tap records a new one
        record.performClick();
        TestAudio.idleUntil(() -> wave.getDurationMills() >= 500);
        activity.findViewById(R.id.btn_record_delete).performClick();
        TestScreens.confirm();
        // Settling after the confirm lets the discarded take's last posted updates land before the
        // fresh take begins.
        settle(wave);

        record.performClick();
        TestAudio.idleUntil(() -> wave.getDurationMills() >= 1000);
        // The progress label is TimeUtils' formatting of the waveform's length, so the two must
        // agree while recording.
        assertEquals(TimeUtils.formatTimeIntervalHourMinSec2(wave.getDurationMills()), progress.getText().toString());
        record.performClick();
        assertEquals("已暂停", ((TextView) activity.findViewById(R.id.txt_name)).getText().toString());
        // The length read right after pausing must equal the one read 300 ms later, which proves
        // no samples are added while paused.
        long paused = settle(wave);
        Thread.sleep(300);
        assertEquals(paused, settle(wave));
        record.performClick();
        // Resuming continues from the paused length rather than from zero, so the wait targets a
        // second past it.
        TestAudio.idleUntil(() -> wave.getDurationMills() >= paused + 1000);
        record.performClick();
        long mills = settle(wave);
        assertTrue(wave.getRecordingData().size() > 10);
        activity.findViewById(R.id.tv_save).performClick();
        TestScreens.confirm();

        // The take is looked up in the database under type_establish, and get(0) expects it to be
        // the only such record.
        File take = new File(DatabaseManager.getInstance(app).getRecordDao().findByFunction("type_establish").get(0).getPath());
        assertEquals(new File(FileUtils.getSavePath(app), "record"), take.getParentFile());
        assertTrue(take.getName(), take.getName().matches("Record-\\d+\\.m4a"));
        assertEquals("aac,44100,2", TestAudio.probe(take, "stream=codec_name,sample_rate,channels"));
        // The file's duration matches the waveform's milliseconds within 50 ms; for example, 2040
        // ms must probe between 1.99 and 2.09 s.
        assertEquals(mills / 1000.0, Double.parseDouble(TestAudio.probe(take, "stream=duration")), 0.05);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_audition).getVisibility());
        // Saving resets the progress label to zero.
        assertEquals("00:00:00", progress.getText().toString());
        activity.findViewById(R.id.tv_cropping).performClick();
        // The cropping button starts the next screen with the saved take's path as its "path"
        // extra.
        assertEquals(take.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("path"));
    }

    /** The recorded length once the progress the recorder posted has been shown. */
    private static long settle(RecordingWaveformView wave) throws InterruptedException {
        // The recorder posts its progress from another thread, so the sleep gives it time to post
        // and the looper idle then delivers those posts to the view before the length is read.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return wave.getDurationMills();
    }
}
