/*
 * Tests the audio extraction screen under Robolectric. Opening it on a file converts it to a 16
 * kHz mono 16-bit PCM WAV in the save folder and records it as an extract entry. Three buttons
 * then hand that WAV to the cropping, splicing and blend screens, a popup sets it as the ringtone
 * through the media store that TestMediaStore installs, and save confirms and finishes the screen.
 * Other tests cover a non-audio input, which toasts a failure and leaves no record, and destroying
 * the screen before the background conversion ends. Each test empties the database first.
 */
package com.sollevik.edit.ui.mime.extract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.seldelix.new_tool_121.utils.FileUtils;
import com.sollevik.edit.R;
import com.sollevik.edit.TestAudio;
import com.sollevik.edit.TestMediaStore;
import com.sollevik.edit.TestScreens;
import com.sollevik.edit.dao.DatabaseManager;
import com.sollevik.edit.ui.mime.blend.BlendActivity;
import com.sollevik.edit.ui.mime.cropping.CroppingActivity;
import com.sollevik.edit.ui.mime.splicing.SplicingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class AudioExtractActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void convertsToWavAndHandsItToTheEditorsAndTheRingtone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestAudio.playAnyFile();
        DatabaseManager.getInstance(app).clearAllTables(); // records of earlier tests stay in the JVM-wide database
        TestMediaStore store = TestMediaStore.install();
        File song = TestAudio.make(tmp.newFile("song.mp3"), "sine=duration=2", "-ac", "2");
        Intent intent = new Intent(app, AudioExtractActivity.class).putExtra("path", song.getPath());
        AudioExtractActivity activity = Robolectric.buildActivity(AudioExtractActivity.class, intent).setup().get();
        TextView duration = activity.findViewById(R.id.tv_duration);
        // The record appears only when the conversion has finished, so it marks the end of the
        // run.
        TestAudio.idleUntil(() -> !DatabaseManager.getInstance(app).getRecordDao().findByFunction("type_extract").isEmpty());

        File wav = new File(DatabaseManager.getInstance(app).getRecordDao().findByFunction("type_extract").get(0).getPath());
        assertEquals(new File(FileUtils.getSavePath(app)), wav.getParentFile());
        // The probe reads codec, sample rate, channels and duration: 16-bit PCM at 16000 Hz, one
        // channel, the full 2 s.
        assertEquals("pcm_s16le,16000,1,2.000000", TestAudio.probe(wav, "stream=codec_name,sample_rate,channels,duration"));
        // The screen shows the duration as hh:mm:ss.
        assertEquals("00:00:02", duration.getText().toString());
        int[] buttons = {R.id.tv_01, R.id.tv_02, R.id.tv_03};
        Class<?>[] editors = {CroppingActivity.class, SplicingActivity.class, BlendActivity.class};
        for (int i = 0; i < 3; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes started intents in order, so reading one right after
            // each click pairs it with its button.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(editors[i].getName(), started.getComponent().getClassName());
            assertEquals(wav.getPath(), started.getStringExtra("path"));
            // The splicing screen (i == 1) gets the duration as "00:02" text, while cropping and
            // blend get "2000" milliseconds.
            assertEquals(i == 1 ? "00:02" : "2000", started.getStringExtra("duration"));
        }
        // Setting the default ringtone writes system settings, so that permission is granted
        // first.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        activity.findViewById(R.id.tv_04).performClick();
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        ((RadioButton) pop.findViewById(R.id.rb_01)).setChecked(true);
        pop.findViewById(R.id.tv_save).performClick();
        // getContentUriForPath picks the internal or external audio table from the path, and that
        // is where the row is expected.
        Uri tones = MediaStore.Audio.Media.getContentUriForPath(wav.getPath());
        ContentValues tone = store.tables.get(tones.getPath()).get(0);
        assertEquals(wav.getPath(), tone.getAsString(MediaStore.MediaColumns.DATA));
        // The default ringtone must be the inserted row's URI, built from the table URI and the
        // row's _ID.
        assertEquals(ContentUris.withAppendedId(tones, tone.getAsLong(MediaStore.MediaColumns._ID)),
                RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        activity.findViewById(R.id.tv_save).performClick();
        TestScreens.confirm();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saving after the confirmation finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFileThatIsNotAudioIsReportedAndNotRecorded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseManager.getInstance(app).clearAllTables();
        File text = tmp.newFile("notes.mp3");
        Files.write(text.toPath(), "not audio".getBytes());
        Intent intent = new Intent(app, AudioExtractActivity.class).putExtra("path", text.getPath());
        // setup alone starts the conversion; the activity is not needed afterwards.
        Robolectric.buildActivity(AudioExtractActivity.class, intent).setup();
        TestAudio.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("音频提取失败", ShadowToast.getTextOfLatestToast());
        assertTrue(DatabaseManager.getInstance(app).getRecordDao().findByFunction("type_extract").isEmpty());
    }

    @Test
    public void leavingDuringTheExtractionDropsItsResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestAudio.playAnyFile();
        DatabaseManager.getInstance(app).clearAllTables();
        File song = TestAudio.make(tmp.newFile("song.mp3"), "sine=duration=2");
        ExecutorService io = Executors.newSingleThreadExecutor();
        // Routing RxJava's io work to one test-owned thread lets the test wait for the conversion
        // after the screen is gone.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io));
        try {
            Intent intent = new Intent(app, AudioExtractActivity.class).putExtra("path", song.getPath());
            // Destroying straight after create leaves the conversion running with no live screen.
            ActivityController<AudioExtractActivity> screen = Robolectric.buildActivity(AudioExtractActivity.class, intent).create().destroy();
            io.shutdown();
            assertTrue(io.awaitTermination(30, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
            // After the io work and the main looper have run, the screen's observable field is
            // null.
            assertNull(screen.get().observable);
            // The dropped result never reaches the database.
            assertTrue(DatabaseManager.getInstance(app).getRecordDao().findByFunction("type_extract").isEmpty());
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
