/*
 * startRecording opens the PCM file and the AudioRecord on the caller's thread, then starts a
 * thread running record(), which loops reading 100 ms chunks while isRecording holds and stops the
 * device while paused. stopRecording clears the flag and joins that thread, so the caller blocks
 * until the PCM is closed and, unless cancelled, encode() has finished. releaseAll deletes the PCM
 * file in every case. The flags are volatile because the caller and the recording thread both
 * touch them. Progress callbacks come from the recording thread; start, pause, resume and stop
 * callbacks come from the caller.
 */
package com.sollevik.edit.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.seldelix.new_tool_121.utils.VTBStringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Records the microphone into an audio file: AudioRecord reads 16-bit PCM on one recording
 * thread into "<file>.pcm", and at stop the app's FFmpeg encodes that PCM in the file's format
 * (AAC for .m4a, MP3 for .mp3). The take counts as recording from start to stop, paused or not.
 */
public class AudioRecorder {
    private static final int INTERVAL_MS = 100;

    /**
     * Lazily created single instance; volatile plus the double check in getInstance make a fully
     * built object visible to other threads.
     */
    private static volatile AudioRecorder instance;

    private volatile RecorderContract.RecorderCallback recorderCallback;
    private volatile boolean isRecording;
    private volatile boolean isPaused;
    private volatile boolean discard;
    /**
     * Set by the recording thread on failure; stopRecording checks it after join, so a failed take
     * does not get onStopRecord.
     */
    private volatile Exception error;
    private Thread thread;
    private File recordFile;

    private AudioRecord audioRecord;
    private File pcmFile;
    private OutputStream pcm;
    private int channelCount;
    private int bitrate;
    private int sampleRate;
    private int frameBytes;

    public static AudioRecorder getInstance() {
        if (instance == null) {
            synchronized (AudioRecorder.class) {
                if (instance == null) {
                    instance = new AudioRecorder();
                }
            }
        }
        return instance;
    }

    public void setRecorderCallback(RecorderContract.RecorderCallback callback) {
        this.recorderCallback = callback;
    }

    /**
     * @throws IllegalArgumentException when the output file cannot be written
     */
    public void startRecording(String outputFile, int channelCount, int bitrate, int sampleRate) {
        if (isRecording) {
            return;
        }
        pcmFile = new File(outputFile + ".pcm");
        try {
            pcm = new BufferedOutputStream(new FileOutputStream(pcmFile));
        } catch (IOException e) {
            // A PCM file that cannot be opened surfaces as an exception to the caller before any
            // other field or the microphone changes. A microphone failure below goes to onError
            // instead.
            throw new IllegalArgumentException(e);
        }
        this.channelCount = channelCount;
        this.bitrate = bitrate;
        this.sampleRate = sampleRate;
        // 16-bit samples take 2 bytes per channel, so a mono frame is 2 bytes and a stereo frame
        // 4.
        frameBytes = 2 * channelCount;
        // One chunk holds 100 ms of audio. At 44100 Hz mono: 44100*100/1000 = 4410 frames, * 2
        // bytes = 8820 bytes.
        int chunk = sampleRate * INTERVAL_MS / 1000 * frameBytes;
        try {
            int channelConfig = channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
            int minBuffer = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, chunk * 2));
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("microphone not available");
            }
            audioRecord.startRecording();
        } catch (Exception e) {
            // Frees the recorder and closes and deletes the just-opened PCM file before reporting.
            releaseAll();
            notifyError(e);
            return;
        }
        recordFile = new File(outputFile);
        error = null;
        discard = false;
        isPaused = false;
        // isRecording is set last, after the state reset, because the thread started below loops
        // on it.
        isRecording = true;
        if (recorderCallback != null) {
            recorderCallback.onStartRecord(recordFile);
        }
        thread = new Thread(() -> record(chunk), "AudioRecorder");
        thread.start();
    }

    public void pauseRecording() {
        if (isRecording && !isPaused) {
            isPaused = true;
            if (recorderCallback != null) {
                recorderCallback.onPauseRecord();
            }
        }
    }

    public void resumeRecording() {
        if (isRecording && isPaused) {
            isPaused = false;
            if (recorderCallback != null) {
                recorderCallback.onResumeRecord();
            }
        }
    }

    /**
     * Ends the take and waits until its file is encoded; does nothing when no take runs.
     */
    public void stopRecording() {
        Thread t = thread;
        if (t == null) {
            return;
        }
        // Clearing the flag ends the loop after its current read; the thread then closes the PCM
        // and encodes.
        isRecording = false;
        isPaused = false;
        try {
            // Blocks the caller until encoding and releaseAll finish.
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        thread = null;
        if (error == null && !discard && recorderCallback != null) {
            recorderCallback.onStopRecord(recordFile);
        }
    }

    /**
     * Ends the take without keeping it: nothing is encoded and onStopRecord is not called.
     */
    public void cancelRecording() {
        // Must be set before stopRecording so the thread skips encode once the loop exits.
        discard = true;
        stopRecording();
    }

    public boolean isRecording() {
        return isRecording;
    }

    public boolean isPaused() {
        return isPaused;
    }

    private void record(int chunk) {
        byte[] buffer = new byte[chunk];
        long frames = 0;
        try {
            while (isRecording) {
                if (isPaused) {
                    // Stops the device once per pause and then polls every 20 ms; the first
                    // iteration after resume restarts it. Audio during a pause is never read.
                    if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        audioRecord.stop();
                    }
                    Thread.sleep(20);
                    continue;
                }
                if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.startRecording();
                }
                int read = audioRecord.read(buffer, 0, buffer.length);
                // Negative values are AudioRecord error codes. A zero-length read writes nothing
                // and skips the progress callback.
                if (read < 0) {
                    throw new IOException("AudioRecord.read: " + read);
                }
                pcm.write(buffer, 0, read);
                // Progress time counts read frames only, so paused stretches add nothing. For
                // example, 88200 frames at 44100 Hz gives 2000 ms.
                frames += read / frameBytes;
                if (read > 0 && recorderCallback != null) {
                    recorderCallback.onRecordProgress(frames * 1000 / sampleRate, peak(buffer, read));
                }
            }
            // The PCM must be flushed and closed before FFmpeg reads it; releaseAll in finally
            // deletes it after encode.
            pcm.close();
            if (!discard) {
                encode();
            }
        } catch (Exception e) {
            error = e;
            isRecording = false;
            notifyError(e);
        } finally {
            releaseAll();
        }
    }

    private static int peak(byte[] pcm, int length) {
        int max = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            // Builds each little-endian 16-bit sample from a byte pair, stepping 2 bytes whatever
            // the channel count. A sample of -32768 has absolute value 32768, which the final min
            // clamps to 32767.
            max = Math.max(max, Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))));
        }
        return Math.min(max, Short.MAX_VALUE);
    }

    /**
     * Encodes the take's PCM at the asked bit rate into the record file, in its extension's format.
     */
    private void encode() throws IOException {
        int[] code = {-1};
        String[] last = {""};
        // For example, 44100 Hz mono at 128000 gives -f s16le -ar 44100 -ac 1 -i x.pcm -b:a 128000
        // before the output path; -y overwrites the target.
        new FFmpegHandler(null).executeSync(VTBStringUtils.getFFmpegCmd("ffmpeg -y -f s16le -ar %s -ac %s -i %s -b:a %s %s",
                sampleRate, channelCount, pcmFile.getPath(), bitrate, recordFile.getPath()), new OnHandleListener() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onMsg(String msg) {
                // Keeps only the last FFmpeg message, so a failure carries it in the IOException.
                last[0] = msg;
            }

            @Override
            public void onProgress(int progress, int duration) {
            }

            @Override
            public void onEnd(int resultCode, String resultMsg) {
                code[0] = resultCode;
            }
        });
        // code stays -1 if onEnd is never called, which also counts as failure.
        if (code[0] != 0) {
            throw new IOException("ffmpeg: " + last[0]);
        }
    }

    private void releaseAll() {
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        if (pcm != null) {
            try {
                pcm.close();
            } catch (IOException ignored) {
            }
            pcm = null;
            // pcmFile is non-null whenever pcm is, since startRecording sets pcmFile first.
            pcmFile.delete();
        }
    }

    private void notifyError(Exception e) {
        if (recorderCallback != null) {
            // Wraps the cause in AppException with a fixed message.
            recorderCallback.onError(new AppException("recording failed", e));
        }
    }
}
