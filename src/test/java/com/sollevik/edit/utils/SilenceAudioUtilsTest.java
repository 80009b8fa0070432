package com.sollevik.edit.utils;

import static org.junit.Assert.assertEquals;

import com.sollevik.edit.TestAudio;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

public class SilenceAudioUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesAPlayableWavOfTheAskedLength() throws Exception {
        File wav = new File(tmp.getRoot(), "blank.wav");
        SilenceAudioUtils.makeSilenceWav(wav.getPath(), 1500);

        assertEquals(44 + 44100 * 3 / 2 * 4, wav.length());
        assertEquals("44100,2,1.500000", TestAudio.probe(wav));
    }
}
