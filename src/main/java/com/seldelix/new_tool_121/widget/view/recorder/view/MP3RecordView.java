package com.seldelix.new_tool_121.widget.view.recorder.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.seldelix.new_tool_121.databinding.ViewRecordingLayoutBinding;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.seldelix.new_tool_121.widget.view.recorder.util.DebugLog;
import com.seldelix.new_tool_121.widget.view.recorder.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Hold to record: pressing the root view records the microphone (16-bit mono PCM at 44.1 kHz
 * through AudioRecord), sliding up off it cancels, letting go saves an MP3 (encoded with FFmpeg)
 * in StorageUtils.getAudioDirectory(). The overlay (view_recording_layout) shows the volume, the
 * cancel state or "too short". Durations are in ms, counted from the samples recorded.
 */
public class MP3RecordView extends FrameLayout {
    private static final String TAG = "MP3RecordView";
    private static final int SAMPLE_RATE = 44100;
    private static final int BYTES_PER_SECOND = SAMPLE_RATE * 2;
    private static final int MIN_DURATION = 1000;
    private static final int TICK = 100;

    public interface OnRecordListener {
        void onRecording(long duration);

        void onRecordFinish(String path, int duration);

        void onRecordReset();

        void onRecordStart();
    }

    private final ViewRecordingLayoutBinding binding;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRecordListener onRecordListener;
    private AudioRecord audioRecord;
    private Thread thread;
    private File pcmFile;
    private volatile boolean recording;
    private volatile long recordedBytes;
    private volatile int volume;
    private boolean cancel;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            binding.imgRecordVolume.setAlpha(0.3f + 0.7f * volume / Short.MAX_VALUE);
            if (onRecordListener != null) {
                onRecordListener.onRecording(recordedBytes * 1000 / BYTES_PER_SECOND);
            }
            handler.postDelayed(this, TICK);
        }
    };

    public MP3RecordView(Context context) {
        this(context, null);
    }

    public MP3RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ViewRecordingLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        binding.getRoot().setVisibility(GONE);
    }

    public void setOnRecordListener(OnRecordListener onRecordListener) {
        this.onRecordListener = onRecordListener;
    }

    /**
     * The view the user holds to record.
     */
    public void setRootView(View rootView) {
        rootView.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startRecord();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (recording) {
                        showState(event.getY() < -v.getHeight());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    stopRecord(cancel);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    stopRecord(true);
                    break;
            }
            return true;
        });
    }

    private void startRecord() {
        if (recording) {
            return;
        }
        if (onRecordListener != null) {
            onRecordListener.onRecordStart();
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (getContext() instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.RECORD_AUDIO}, 0);
            }
            return;
        }
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        int chunk = BYTES_PER_SECOND * TICK / 1000;
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, chunk * 2));
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            DebugLog.logInfo(TAG, "microphone not available");
            audioRecord.release();
            audioRecord = null;
            return;
        }
        pcmFile = new File(getContext().getCacheDir(), "record.pcm");
        recordedBytes = 0;
        volume = 0;
        recording = true;
        audioRecord.startRecording();
        thread = new Thread(() -> read(chunk), TAG);
        thread.start();
        binding.tvRecordHint.setText("手指上滑，取消录音");
        showState(false);
        binding.imgRecordShort.setVisibility(GONE);
        binding.getRoot().setVisibility(VISIBLE);
        handler.post(ticker);
    }

    private void read(int chunk) {
        byte[] buffer = new byte[chunk];
        try (OutputStream out = new FileOutputStream(pcmFile)) {
            while (recording) {
                int n = audioRecord.read(buffer, 0, buffer.length);
                if (n <= 0) {
                    continue;
                }
                out.write(buffer, 0, n);
                int peak = 0;
                for (int i = 0; i + 1 < n; i += 2) {
                    peak = Math.max(peak, Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8))));
                }
                volume = Math.min(peak, Short.MAX_VALUE);
                recordedBytes += n;
            }
        } catch (IOException e) {
            DebugLog.logInfo(TAG, "record failed: " + e.getMessage());
            recordedBytes = 0;
        }
    }

    private void showState(boolean cancel) {
        this.cancel = cancel;
        binding.imgRecordVolume.setVisibility(cancel ? GONE : VISIBLE);
        binding.imgRecordCancel.setVisibility(cancel ? VISIBLE : GONE);
        binding.tvRecordHint.setText(cancel ? "松开手指，取消录音" : "手指上滑，取消录音");
    }

    private void stopRecord(boolean cancelled) {
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacks(ticker);
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
        int duration = (int) (recordedBytes * 1000 / BYTES_PER_SECOND);
        if (cancelled || duration < MIN_DURATION) {
            pcmFile.delete();
            if (!cancelled) {
                binding.imgRecordVolume.setVisibility(GONE);
                binding.imgRecordShort.setVisibility(VISIBLE);
                binding.tvRecordHint.setText("说话时间太短");
                handler.postDelayed(() -> binding.getRoot().setVisibility(GONE), 1000);
            } else {
                binding.getRoot().setVisibility(GONE);
            }
            if (onRecordListener != null) {
                onRecordListener.onRecordReset();
            }
            return;
        }
        binding.getRoot().setVisibility(GONE);
        File dir = new File(StorageUtils.getAudioDirectory());
        dir.mkdirs();
        String path = dir.getPath() + File.separator + System.currentTimeMillis() + ".mp3";
        File pcm = pcmFile;
        new Thread(() -> {
            int[] code = {-1};
            new FFmpegHandler(null).executeSync(VTBStringUtils.getFFmpegCmd("ffmpeg -y -f s16le -ar 44100 -ac 1 -i %s %s", pcm.getPath(), path), new OnHandleListener() {
                @Override
                public void onBegin() {
                }

                @Override
                public void onProgress(int progress, int total) {
                }

                @Override
                public void onMsg(@NonNull String message) {
                }

                @Override
                public void onEnd(int result, @NonNull String message) {
                    code[0] = result;
                    DebugLog.logInfo(TAG, "mp3 " + result + " " + message);
                }
            });
            pcm.delete();
            handler.post(() -> {
                if (onRecordListener == null) {
                    return;
                }
                if (code[0] == 0) {
                    onRecordListener.onRecordFinish(path, duration);
                } else {
                    onRecordListener.onRecordReset();
                }
            });
        }, TAG).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRecord(true);
        super.onDetachedFromWindow();
    }
}
