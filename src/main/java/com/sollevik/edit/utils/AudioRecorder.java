package com.sollevik.edit.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Records the microphone into an AAC .m4a file: AudioRecord reads 16-bit PCM on one recording
 * thread, which feeds MediaCodec's AAC encoder and writes its output with MediaMuxer. The take
 * counts as recording from start to stop, paused or not.
 */
public class AudioRecorder {
    private static final int INTERVAL_MS = 100;
    private static final long TIMEOUT_US = 10000;

    private static volatile AudioRecorder instance;

    private volatile RecorderContract.RecorderCallback recorderCallback;
    private volatile boolean isRecording;
    private volatile boolean isPaused;
    private volatile Exception error;
    private Thread thread;
    private File recordFile;

    private AudioRecord audioRecord;
    private MediaCodec codec;
    private MediaMuxer muxer;
    private int track = -1;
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
        try {
            muxer = new MediaMuxer(outputFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        this.sampleRate = sampleRate;
        frameBytes = 2 * channelCount;
        int chunk = sampleRate * INTERVAL_MS / 1000 * frameBytes;
        try {
            int channelConfig = channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
            int minBuffer = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, chunk * 2));
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("microphone not available");
            }
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, chunk);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            audioRecord.startRecording();
        } catch (Exception e) {
            releaseAll();
            notifyError(e);
            return;
        }
        recordFile = new File(outputFile);
        error = null;
        track = -1;
        isPaused = false;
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
     * Ends the take and waits until its file is complete; does nothing when no take runs.
     */
    public void stopRecording() {
        Thread t = thread;
        if (t == null) {
            return;
        }
        isRecording = false;
        isPaused = false;
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        thread = null;
        if (error == null && recorderCallback != null) {
            recorderCallback.onStopRecord(recordFile);
        }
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
                if (read < 0) {
                    throw new IOException("AudioRecord.read: " + read);
                }
                encode(buffer, read, frames * 1000000L / sampleRate, false);
                frames += read / frameBytes;
                if (read > 0 && recorderCallback != null) {
                    recorderCallback.onRecordProgress(frames * 1000 / sampleRate, peak(buffer, read));
                }
            }
            encode(buffer, 0, frames * 1000000L / sampleRate, true);
            muxer.stop();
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
            max = Math.max(max, Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))));
        }
        return Math.min(max, Short.MAX_VALUE);
    }

    /**
     * Queues length bytes of PCM (starting at ptsUs) into the encoder and writes what comes out;
     * with end, marks the end of the stream and drains the encoder.
     */
    private void encode(byte[] pcm, int length, long ptsUs, boolean end) {
        int offset = 0;
        boolean queued = false;
        while (!queued) {
            int index = codec.dequeueInputBuffer(TIMEOUT_US);
            if (index >= 0) {
                ByteBuffer in = codec.getInputBuffer(index);
                in.clear();
                int size = Math.min(length - offset, in.remaining());
                in.put(pcm, offset, size);
                long pts = ptsUs + (offset / frameBytes) * 1000000L / sampleRate;
                offset += size;
                queued = offset >= length;
                codec.queueInputBuffer(index, 0, size, pts, end && queued ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
            }
            drain(false);
        }
        if (end) {
            drain(true);
        }
    }

    private void drain(boolean untilEnd) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int waits = 0;
        while (true) {
            int index = codec.dequeueOutputBuffer(info, untilEnd ? TIMEOUT_US : 0);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
            } else if (index >= 0) {
                ByteBuffer out = codec.getOutputBuffer(index);
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && track >= 0) {
                    out.position(info.offset);
                    out.limit(info.offset + info.size);
                    muxer.writeSampleData(track, out, info);
                }
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER && (!untilEnd || ++waits > 100)) {
                return;
            }
        }
    }

    private void releaseAll() {
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        if (codec != null) {
            codec.release();
            codec = null;
        }
        if (muxer != null) {
            try {
                muxer.release();
            } catch (RuntimeException ignored) {
            }
            muxer = null;
        }
    }

    private void notifyError(Exception e) {
        if (recorderCallback != null) {
            recorderCallback.onError(new AppException("recording failed", e));
        }
    }
}
