/*
 * Drives SimpleAudioPlayer through its inflated layout binding in a bare Activity. setAudio with a
 * real WAV sets the seek bar's range, and a click on the play button starts playback. The test
 * then polls until the bar and the current-time label move. A second setAudio while the first file
 * plays checks that play switches to the new, longer file.
 */
package com.sollevik.edit.audioplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.sollevik.edit.R;
import com.sollevik.edit.TestAudio;
import com.sollevik.edit.databinding.VbaLayoutAudioPlayerBinding;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SimpleAudioPlayerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void playingMovesTheBarAndTheTimeInMilliseconds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File wav = TestAudio.playable(TestAudio.make(tmp.newFile("a.wav"), "sine=duration=3"));
        VbaLayoutAudioPlayerBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.vba_layout_audio_player, null, false);
        SimpleAudioPlayer player = new SimpleAudioPlayer(activity, binding);
        player.setAudio(wav.getPath(), "00:03");
        binding.executePendingBindings();
        // A "00:03" duration becomes a maximum of 3000, so the bar counts milliseconds.
        assertEquals(3000, binding.seekBar.getMax());

        binding.ivPlay.performClick();
        // the first tick, after 1 s, reads the engine's position
        TestAudio.idleUntil(() -> binding.seekBar.getProgress() >= 1000);

        assertEquals("00:01", binding.tvCurrentTotal.getText().toString());
        // Integer division passes only for progress from 1000 to 1999 ms, the same second the
        // label shows.
        assertEquals(1, binding.seekBar.getProgress() / 1000);

        // a longer file set while playing: play runs it, past the first file's 3 s
        player.setAudio(TestAudio.playable(TestAudio.make(tmp.newFile("b.wav"), "sine=duration=5")).getPath(), "00:05");
        binding.ivPlay.performClick();
        // Only the 5 s file can push progress above 3000 ms, since the first file ends at 3000.
        TestAudio.idleUntil(() -> binding.seekBar.getProgress() > 3000);
        player.release();
    }
}
