/*
 * Runs the two-track extraction screen under Robolectric. From a stereo file it makes a side
 * track, where content equal in both channels cancels out, and a centre track, and saving records
 * them under the accompaniment and human-voice types. A tone equal in both channels therefore
 * gives a silent mono side track and a loud stereo centre track. split opens the screen and waits
 * for its loading dialog to close after both runs. Other tests cover a non-audio file failing both
 * tracks, a second song with the same name being processed again, and leaving the screen before
 * the background work ends.
 */
package com.sollevik.edit.ui.mime.extract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.seldelix.new_tool_121.utils.FileUtils;
import com.sollevik.edit.R;
import com.sollevik.edit.TestAudio;
import com.sollevik.edit.TestScreens;
import com.sollevik.edit.dao.DatabaseManager;
import com.sollevik.edit.dao.RecordDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class AudioExtract2ActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void splitsTheCentreFromTheSidesAndSavesBothTracksUnderTheirTypes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestAudio.playAnyFile();
        // the same tone in both channels: all of it is "voice", none of it accompaniment
        File song = TestAudio.make(tmp.newFile("song.wav"), "sine=frequency=1000:duration=2", "-ac", "2");
        // Type 1 selects the title checked just below.
        Intent intent = new Intent(app, AudioExtract2Activity.class).putExtra("path", song.getPath()).putExtra("type", 1);
        AudioExtract2Activity activity = Robolectric.buildActivity(AudioExtract2Activity.class, intent).setup().get();
        assertEquals("人声分离", activity.getTopicTitle().getText().toString());
        TextView voiceName = activity.findViewById(R.id.include3).findViewById(R.id.tv_audio_name);
        // The name in the include3 row is filled only when processing is done, so saving earlier
        // would find no tracks.
        TestAudio.idleUntil(() -> voiceName.length() > 0);

        activity.findViewById(R.id.btn_save).performClick();

        RecordDao dao = DatabaseManager.getInstance(app).getRecordDao();
        File sides = new File(dao.findByFunction("type_accompaniment").get(0).getPath());
        File voice = new File(dao.findByFunction("type_human_voice").get(0).getPath());
        // Saved tracks go to the save folder, not the temp folder used while splitting.
        assertEquals(new File(FileUtils.getSavePath(app)), voice.getParentFile());
        // Saved names are the source base name, the track label, a run of digits and .wav.
        assertTrue(sides.getName(), sides.getName().matches("song_伴奏_\\d+\\.wav"));
        assertTrue(voice.getName(), voice.getName().matches("song_人声_\\d+\\.wav"));
        // The side track comes out mono and the centre track keeps both channels, both 44100 Hz
        // and 2 s long.
        assertEquals("44100,1,2.000000", TestAudio.probe(sides));
        assertEquals("44100,2,2.000000", TestAudio.probe(voice));
        // Identical channels cancel completely, so the side track peaks below -60 dB while the
        // centre track keeps the tone above -30 dB.
        assertTrue(TestAudio.maxVolume(sides) < -60);
        assertTrue(TestAudio.maxVolume(voice) > -30);
        // The voice track's toast is the last one shown by the save.
        assertEquals("保存人声成功", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the screen on the file and waits for both runs to end. */
    private AudioExtract2Activity split(File file) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioExtract2Activity.class).putExtra("path", file.getPath());
        AudioExtract2Activity activity = Robolectric.buildActivity(AudioExtract2Activity.class, intent).setup().get();
        // The loading dialog is read straight from the activity's field and closes only after both
        // runs end.
        TestAudio.idleUntil(() -> !activity.mWaveLoadingDialog.isShowing());
        return activity;
    }

    @Test
    public void aFileThatIsNotAudioFailsBothTracks() throws Exception {
        File text = tmp.newFile("notes.wav");
        Files.write(text.toPath(), "not audio".getBytes());
        AudioExtract2Activity activity = split(text);
        // showedToast checks every toast of the test, so both failure messages must have appeared,
        // not only the last one.
        assertTrue(ShadowToast.showedToast("提取伴奏失败"));
        assertTrue(ShadowToast.showedToast("提取人声失败"));
        // A failed run leaves the include2 row's name empty.
        assertEquals(0, ((TextView) activity.findViewById(R.id.include2).findViewById(R.id.tv_audio_name)).length());
    }

    @Test
    public void aLaterSongOfTheSameNameIsSplitAfresh() throws Exception {
        TestAudio.playAnyFile();
        split(TestAudio.make(tmp.newFile("song.wav"), "sine=duration=1", "-ac", "2"));
        // The second song.wav, in another folder, has its tone only on the left channel, so the
        // sides no longer cancel.
        split(TestAudio.make(new File(tmp.newFolder("other"), "song.wav"), "sine=duration=1", "-af", "pan=stereo|c0=c0"));
        // the left channel alone: nothing cancels
        assertTrue(TestAudio.maxVolume(new File(FileUtils.getTempFilePath(RuntimeEnvironment.getApplication()), "song_伴奏.wav")) > -30);
    }

    @Test
    public void leavingDuringTheExtractionDropsTheChain() throws Exception {
        TestAudio.playAnyFile();
        File song = TestAudio.make(tmp.newFile("song.wav"), "sine=duration=2", "-ac", "2");
        ExecutorService io = Executors.newSingleThreadExecutor();
        // Putting RxJava's io work on one test-owned thread lets the test wait for that work to
        // end.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioExtract2Activity.class).putExtra("path", song.getPath());
            // The screen is created and destroyed at once, never resumed, so the background chain
            // is still running when it is left.
            AudioExtract2Activity activity = Robolectric.buildActivity(AudioExtract2Activity.class, intent).create().destroy().get();
            io.shutdown();
            // Shutting down and awaiting lets the queued io work finish; the main looper is then
            // drained so any result it posted is delivered.
            assertTrue(io.awaitTermination(30, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
            // The name row stays empty, so no result reached the destroyed screen.
            assertEquals(0, ((TextView) activity.findViewById(R.id.include2).findViewById(R.id.tv_audio_name)).length());
        } finally {
            // Resetting the handler keeps the single-thread io scheduler out of later tests.
            RxJavaPlugins.reset();
        }
    }
}
