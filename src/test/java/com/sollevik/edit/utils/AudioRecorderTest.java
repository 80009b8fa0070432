package com.sollevik.edit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sollevik.edit.TestAudio;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AtomicLong mills = new AtomicLong();
    private volatile int amplitude;
    private volatile File stopped;
    private volatile AppException error;

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordsTheMicrophoneIntoTheFileAndLeavesOutThePause() throws Exception {
        TestAudio.feedMicrophone(12000);
        File file = new File(tmp.getRoot(), "Record-1.m4a");
        AudioRecorder recorder = AudioRecorder.getInstance();
        recorder.setRecorderCallback(new RecorderContract.RecorderCallback() {
            public void onStartRecord(File output) {
            }

            public void onStopRecord(File output) {
                stopped = output;
            }

            public void onPauseRecord() {
            }

            public void onResumeRecord() {
            }

            public void onError(AppException e) {
                error = e;
            }

            public void onRecordProgress(long ms, int amp) {
                mills.set(ms);
                amplitude = amp;
            }
        });

        recorder.startRecording(file.getPath(), 1, 64000, 16000);
        waitFor(500);
        recorder.pauseRecording();
        Thread.sleep(100);
        long paused = mills.get();
        Thread.sleep(200);
        assertEquals(paused, mills.get());
        assertTrue(recorder.isRecording() && recorder.isPaused());
        recorder.resumeRecording();
        waitFor(paused + 500);
        recorder.stopRecording();

        assertNull(error);
        assertFalse(recorder.isRecording());
        assertEquals(file, stopped);
        assertEquals(12000, amplitude);
        // an AAC track of 16 kHz mono as long as the sound recorded, the pause left out
        String[] probe = TestAudio.probe(file).split(",");
        assertEquals("16000,1", probe[0] + "," + probe[1]);
        assertEquals(mills.get() / 1000.0, Double.parseDouble(probe[2]), 0.05);
        assertFalse(new File(file.getPath() + ".pcm").exists());
    }

    private void waitFor(long ms) throws InterruptedException {
        for (int i = 0; i < 500 && mills.get() < ms; i++) {
            Thread.sleep(10);
        }
        assertTrue("recorded " + mills.get() + " ms", mills.get() >= ms);
    }
}
