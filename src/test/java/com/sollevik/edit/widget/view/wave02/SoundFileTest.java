/*
 * Checks that SoundFile reads a 16 kHz wav directly and decodes an mp3. In both cases
 * WaveformView_1 derives the duration from the loaded file.
 */
package com.sollevik.edit.widget.view.wave02;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.sollevik.edit.TestAudio;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SoundFileTest {
    private static final String SINE = "sine=frequency=440:duration=2";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final WaveformView_1 view = new WaveformView_1(ApplicationProvider.getApplicationContext());

    @Test
    public void readsAWavMadeByFfmpeg() throws Exception {
        File wav = TestAudio.make(new File(tmp.getRoot(), "x.wav"), SINE, "-ar", "16000");

        SoundFile soundFile = SoundFile.create(wav.getPath(), null);
        view.setSoundFile(soundFile);

        assertEquals(16000, soundFile.getSampleRate());
        // Two seconds at 16000 samples per second gives 32000 samples.
        assertEquals(32000, soundFile.getNumSamples());
        // 32000 samples divided by 16000 per second is 2 s, reported as 2000 ms.
        assertEquals(2000, view.getDuration());
        // ffmpeg's sine has amplitude 1/8 of full scale
        int peak = soundFile.getFrameGains()[10];
        // An eighth of full scale is 32768 / 8 = 4096, so frame 10's gain must fall between 4000
        // and 4096.
        assertTrue(String.valueOf(peak), peak > 4000 && peak <= 4096);
    }

    @Test
    public void decodesOtherFormatsThroughFfmpeg() throws Exception {
        File mp3 = TestAudio.make(new File(tmp.getRoot(), "x.mp3"), SINE, "-ar", "44100");

        view.setSoundFile(SoundFile.create(mp3.getPath(), null));

        // An mp3 decode need not end at exactly 2 s, so the total duration is allowed within 100
        // ms of 2000.
        assertTrue(String.valueOf(view.getTotalDuration()), Math.abs(view.getTotalDuration() - 2000) < 100);
    }
}
