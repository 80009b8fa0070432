/*
 * Ties a hold gesture to the AudioRecorder from getInstance. setRootView installs the touch
 * handling: a press starts a take, sliding far enough up switches the overlay to cancel, and
 * lifting stops or cancels. Recorder callbacks are posted to the main thread before they touch
 * views or the OnRecordListener. Takes shorter than MIN_DURATION are discarded and reported as a
 * reset; longer ones are stopped on a worker thread and reported through onRecordFinish.
 */
package com.seldelix.new_tool_121.widget.view.recorder.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.seldelix.new_tool_121.databinding.ViewRecordingLayoutBinding;
import com.seldelix.new_tool_121.widget.view.recorder.util.DebugLog;
import com.seldelix.new_tool_121.widget.view.recorder.util.StorageUtils;
import com.sollevik.edit.utils.AppException;
import com.sollevik.edit.utils.AudioRecorder;
import com.sollevik.edit.utils.RecorderContract;

import java.io.File;

/**
 * Hold to record: pressing the root view records the microphone (mono at 44.1 kHz through the
 * app's AudioRecorder), sliding up off it cancels, letting go saves an MP3 in
 * StorageUtils.getAudioDirectory(). The overlay (view_recording_layout) shows the volume, the
 * cancel state or "too short". Durations are in ms, counted from the samples recorded.
 */
public class MP3RecordView extends FrameLayout implements RecorderContract.RecorderCallback {
    private static final String TAG = "MP3RecordView";
    private static final int SAMPLE_RATE = 44100;
    private static final int BITRATE = 128000;
    /**
     * The shortest take that is kept, in ms. It is compared with duration, the last mills value
     * from onRecordProgress.
     */
    private static final int MIN_DURATION = 1000;

    public interface OnRecordListener {
        void onRecording(long duration);

        void onRecordFinish(String path, int duration);

        void onRecordReset();

        void onRecordStart();
    }

    private final ViewRecordingLayoutBinding binding;
    /**
     * Brings recorder callbacks and the delayed overlay hide onto the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AudioRecorder recorder = AudioRecorder.getInstance();
    private OnRecordListener onRecordListener;
    /**
     * Volatile because onRecordProgress writes it while stopRecord and the posted finish callback
     * read it; startRecord zeroes it for each take.
     */
    private volatile long duration;
    private boolean recording;
    private boolean cancel;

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
                        // getY is relative to the held view, so the finger must be more than one
                        // view height above its top. With a 120 px view, y = -150 cancels and y =
                        // -100 does not; moving back down clears the cancel state.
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
            // Returning true for every event, DOWN included, keeps MOVE and UP coming to this
            // listener.
            return true;
        });
    }

    private void startRecord() {
        if (recording) {
            return;
        }
        // The listener hears onRecordStart before the permission check, so it hears it even when
        // no recording follows.
        if (onRecordListener != null) {
            onRecordListener.onRecordStart();
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission, a request is made only from an Activity context, and this
            // press records nothing; the user has to press again.
            if (getContext() instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.RECORD_AUDIO}, 0);
            }
            return;
        }
        File dir = new File(StorageUtils.getAudioDirectory());
        dir.mkdirs();
        duration = 0;
        recorder.setRecorderCallback(this);
        try {
            recorder.startRecording(dir.getPath() + File.separator + System.currentTimeMillis() + ".mp3", 1, BITRATE, SAMPLE_RATE);
        } catch (IllegalArgumentException e) {
            DebugLog.logInfo(TAG, "record failed: " + e.getMessage());
        }
        // Success is judged afterwards by isRecording, not by whether an exception was thrown.
        if (!recorder.isRecording()) {
            return;
        }
        recording = true;
        binding.tvRecordHint.setText("手指上滑，取消录音");
        // showState(false) also resets cancel, which ACTION_UP passes to stopRecord, so a cancel
        // from the previous take cannot carry over; the too-short image is hidden for the same
        // reason.
        showState(false);
        binding.imgRecordShort.setVisibility(GONE);
        binding.getRoot().setVisibility(VISIBLE);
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
        // Cleared first, so later UP, CANCEL or detach calls return at the guard instead of
        // stopping twice.
        recording = false;
        // Example: released after 800 ms of progress, duration is 800 < 1000, so the take is
        // cancelled, the too-short image and hint show for 1000 ms, and the listener gets
        // onRecordReset.
        if (cancelled || duration < MIN_DURATION) {
            recorder.cancelRecording();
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
        // stopRecording runs off the main thread, and the finished file comes back later through
        // onStopRecord.
        new Thread(recorder::stopRecording, TAG).start();
    }

    @Override
    public void onStartRecord(File output) {
    }

    @Override
    public void onStopRecord(File output) {
        handler.post(() -> {
            if (onRecordListener != null) {
                onRecordListener.onRecordFinish(output.getPath(), (int) duration);
            }
        });
    }

    @Override
    public void onPauseRecord() {
    }

    @Override
    public void onResumeRecord() {
    }

    @Override
    public void onError(AppException throwable) {
        DebugLog.logInfo(TAG, "record failed: " + throwable.getMessage());
        // Only the listener is told, on the main thread, with the same onRecordReset that a
        // cancelled take sends.
        handler.post(() -> {
            if (onRecordListener != null) {
                onRecordListener.onRecordReset();
            }
        });
    }

    @Override
    public void onRecordProgress(long mills, int amplitude) {
        duration = mills;
        handler.post(() -> {
            // Alpha runs from 0.3 at silence to 1.0 at amplitude 32767 (Short.MAX_VALUE); 16384
            // gives about 0.65.
            binding.imgRecordVolume.setAlpha(0.3f + 0.7f * amplitude / Short.MAX_VALUE);
            if (onRecordListener != null) {
                onRecordListener.onRecording(mills);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the window cancels a take in progress so the recorder does not keep running;
        // with no take it returns at once.
        stopRecord(true);
        super.onDetachedFromWindow();
    }
}
