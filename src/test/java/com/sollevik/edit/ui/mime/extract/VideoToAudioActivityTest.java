/*
 * Drives the video-to-audio screen under Robolectric. It opens on one generated video, and a tap
 * on the picker row swaps in a second one listed in the media store that TestMediaStore installs,
 * releasing the first player. The test then checks playback, chooses format, sample rate and bit
 * rate from pick lists, and extracts an audio-only file into the save folder with an extract
 * record. A second test gives a video with no audio stream and expects a failure toast, no record
 * and the screen left open. video builds clips from a test-pattern picture plus a sine input of
 * the same length, with the picture encoded as MPEG-4.
 */
package com.sollevik.edit.ui.mime.extract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.seldelix.new_tool_121.utils.FileUtils;
import com.sollevik.edit.R;
import com.sollevik.edit.TestAudio;
import com.sollevik.edit.TestMediaStore;
import com.sollevik.edit.TestScreens;
import com.sollevik.edit.dao.DatabaseManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoToAudioActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void picksAVideoPlaysItAndExtractsItsAudioInTheChosenFormat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Listing videos from the media store needs the storage permissions granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestAudio.playAnyFile();
        TestMediaStore store = TestMediaStore.install();
        File first = video("first.mp4", 2);
        File picked = video("picked.mp4", 4);
        // The row marks the file as a video of 4000 ms so the picker lists it; it is the only row,
        // so the tap below ends with it chosen.
        store.add(MediaStore.Files.getContentUri("external"), "_data", picked.getPath(), "media_type",
                MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, "duration", 4000, "date_added", 1);
        Intent intent = new Intent(app, VideoToAudioActivity.class).putExtra("videoPath", first.getPath())
                .putExtra("duration", 2000L).putExtra("isEdit", true);
        VideoToAudioActivity activity = Robolectric.buildActivity(VideoToAudioActivity.class, intent).setup().get();
        // The first player is kept so the test can check that it is released after the swap.
        Object paused = ((PlayerView) activity.findViewById(R.id.playerView)).getPlayer();

        activity.findViewById(R.id.con_01).performClick();
        assertEquals(picked.getPath(), ((TextView) activity.findViewById(R.id.tv_01)).getText().toString());
        // the paused player of the first video is released
        assertEquals(ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) ReflectionHelpers.getField(paused, "mediaPlayer")).getState());
        // Draining the main looper lets the new player prepare before play is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.iv_play).performClick();
        assertTrue(((PlayerView) activity.findViewById(R.id.playerView)).getPlayer().isPlaying());
        activity.findViewById(R.id.con_04).performClick();
        TestScreens.pick(3); // m4a
        activity.findViewById(R.id.con_02).performClick();
        TestScreens.pick(3); // 22050
        activity.findViewById(R.id.con_03).performClick();
        TestScreens.pick(1); // 128
        activity.findViewById(R.id.tv_extract_audio).performClick();
        // Extraction starts only after the confirmation dialog is accepted.
        TestScreens.confirm();
        // The screen finishes after a successful extraction, so this also waits for the output
        // file.
        TestAudio.idleUntil(activity::isFinishing);

        File out = new File(DatabaseManager.getInstance(app).getRecordDao().findByFunction("type_extract").get(0).getPath());
        assertEquals(new File(FileUtils.getSavePath(app)), out.getParentFile());
        assertTrue(out.getName(), out.getName().startsWith("音频提取") && out.getName().endsWith(".m4a"));
        // the audio alone, without the video stream
        assertEquals("aac\n1", TestAudio.probe(out, "stream=codec_name:format=nb_streams"));
        String[] probe = TestAudio.probe(out).split(",");
        assertEquals("22050,1", probe[0] + "," + probe[1]);
        // 4.0 s is the picked video's length, not the 2 s of the first one, so the swapped-in file
        // was the one extracted.
        assertEquals(4.0, Double.parseDouble(probe[2]), 0.1);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoWithoutSoundIsReportedAndNotRecorded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseManager.getInstance(app).clearAllTables();
        // Only the test-pattern source is used, so the file has a video stream and no audio.
        File silent = TestAudio.make(tmp.newFile("silent.mp4"), "testsrc=size=160x120:rate=10:duration=2", "-c:v", "mpeg4");
        // The 2000 ms media info with no preparation delay lets the shadow player prepare this
        // file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(silent.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        Intent intent = new Intent(app, VideoToAudioActivity.class).putExtra("videoPath", silent.getPath())
                .putExtra("duration", 2000L).putExtra("isEdit", true);
        VideoToAudioActivity activity = Robolectric.buildActivity(VideoToAudioActivity.class, intent).setup().get();

        activity.findViewById(R.id.tv_extract_audio).performClick();
        TestScreens.confirm();
        TestAudio.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("音频提取失败，请换一个视频试试", ShadowToast.getTextOfLatestToast());
        // A failed extraction keeps the screen open and writes no record.
        assertTrue(!activity.isFinishing() && DatabaseManager.getInstance(app).getRecordDao().findByFunction("type_extract").isEmpty());
    }

    private File video(String name, int seconds) throws Exception {
        return TestAudio.make(tmp.newFile(name), "testsrc=size=160x120:rate=10:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=duration=" + seconds, "-c:v", "mpeg4");
    }
}
