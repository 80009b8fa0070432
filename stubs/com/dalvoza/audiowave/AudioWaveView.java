/* Stand-in for the AudioWaveView library (published nowhere). */
package com.dalvoza.audiowave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.frank.ffmpeg.util.FFmpegUtil;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for an audio waveform view published nowhere. It reads a WAV's header (other files:
 * ffprobe) for the duration in ms, draws the 16-bit samples' peaks (at the top, centre or bottom),
 * keeps the play position (also set as a share of the duration) and the start and end markers
 * (clamped to the duration), and reports loading (posted to the main thread) and touches to its
 * listeners: a touch near a marker drags it, any other touch is a tap that moves the position.
 */
public class AudioWaveView extends View {

    public enum ThumbProgressMode { FLEXIBLE }

    /** The marker a touch drags. */
    public enum Marker { MIN, MAX }

    /** The direction of a drag from where the touch started. */
    public enum DragDirection { LEFT, RIGHT }

    public interface AudioListener {
        void onLoadingAudio(int loadingProgress, boolean progressLessThanOneLength);

        void onLoadingError(Exception e);

        void onLoadingComplete();
    }

    /** The flings (onFling, onStartFling and onStopFling) are not used here. */
    public interface InteractedListener {
        void onTouchStart(float touchingProgress, boolean thumb);

        void onTap(float touchedProgress, boolean fromUser);

        void onMarkerMoved(float touchingProgress, Marker touchedBy);

        void onTouchEnd(float touchingProgress, boolean thumb);

        void onDrag(float startTouchingProgress, float currentTouchingProgress, DragDirection event);

        void onFling();

        void onStartFling();

        void onStopFling(boolean byForce);
    }

    private static final int PEAKS = 200;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AudioListener audioListener;
    private InteractedListener interactedListener;
    private float duration;
    private float progress;
    private float minProgress;
    private float maxProgress;
    private float[] peaks;
    private float touchStart;
    private Marker dragging;
    /** Where the bars stand: 0 from the top, 2 from the bottom, otherwise centred. */
    private int alignLocation = 1;

    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setAudioListener(AudioListener listener) {
        audioListener = listener;
    }

    public void setInteractedListener(InteractedListener listener) {
        interactedListener = listener;
    }

    public void setAudioPath(String path) {
        try {
            load(path);
        } catch (IOException e) {
            main.post(() -> {
                if (audioListener != null) audioListener.onLoadingError(e);
            });
            return;
        }
        progress = minProgress = 0;
        maxProgress = duration;
        invalidate();
        main.post(() -> {
            if (audioListener != null) {
                audioListener.onLoadingAudio(100, false);
                audioListener.onLoadingComplete();
            }
        });
    }

    private void load(String path) throws IOException {
        peaks = null;
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            byte[] b = new byte[16];
            f.readFully(b, 0, 12);
            if (new String(b, 0, 12, StandardCharsets.US_ASCII).matches("RIFF....WAVE")) {
                int channels = 0, byteRate = 0, bits = 0;
                while (f.getFilePointer() + 8 <= f.length()) {
                    f.readFully(b, 0, 8);
                    String id = new String(b, 0, 4, StandardCharsets.US_ASCII);
                    long size = Math.min(le(b, 4, 4) & 0xffffffffL, f.length() - f.getFilePointer());
                    long next = f.getFilePointer() + size + (size & 1);
                    if (id.equals("fmt ") && size >= 16) {
                        f.readFully(b, 0, 16);
                        channels = le(b, 2, 2);
                        byteRate = le(b, 8, 4);
                        bits = le(b, 14, 2);
                    } else if (id.equals("data") && byteRate > 0) {
                        duration = size * 1000f / byteRate;
                        if (bits == 16 && channels > 0) readPeaks(f, size / (channels * 2), channels * 2);
                        return;
                    }
                    f.seek(next);
                }
            }
        }
        duration = FFmpegUtil.getDuration(path);
    }

    /** The largest level of the first channel in each of PEAKS equal parts. */
    private void readPeaks(RandomAccessFile f, long frames, int frameSize) throws IOException {
        float[] p = new float[PEAKS];
        byte[] buf = new byte[frameSize * 4096];
        for (long frame = 0; frame < frames; ) {
            int n = (int) Math.min(4096, frames - frame) * frameSize;
            f.readFully(buf, 0, n);
            for (int i = 0; i < n; i += frameSize, frame++) {
                int k = (int) (frame * PEAKS / frames);
                p[k] = Math.max(p[k], Math.abs((short) le(buf, i, 2)) / 32768f);
            }
        }
        peaks = p;
    }

    private static int le(byte[] b, int off, int len) {
        int v = 0;
        for (int i = len - 1; i >= 0; i--) v = (v << 8) | (b[off + i] & 0xff);
        return v;
    }

    private float clamp(float value) {
        return Math.max(0, Math.min(value, duration));
    }

    public float getDuration() {
        return duration;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        setProgress(progress, false);
    }

    public void setProgress(float progress, boolean fromUser) {
        this.progress = clamp(progress);
        invalidate();
    }

    public float getMinProgress() {
        return minProgress;
    }

    public void setMinProgress(float minProgress) {
        this.minProgress = clamp(minProgress);
        invalidate();
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = clamp(maxProgress);
        invalidate();
    }

    /** Moves the position to this share (0..1) of the duration. */
    public void setPlayPercent(float percent) {
        setProgress(percent * duration);
    }

    public void setAlignLocation(int alignLocation) {
        this.alignLocation = alignLocation;
        invalidate();
    }

    public ThumbProgressMode getThumbProgressMode() {
        return ThumbProgressMode.FLEXIBLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (duration <= 0 || getWidth() == 0 || interactedListener == null) return false;
        float p = clamp(event.getX() / getWidth() * duration);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float slop = 24 * getResources().getDisplayMetrics().density / getWidth() * duration;
                touchStart = p;
                dragging = Math.abs(p - minProgress) <= slop ? Marker.MIN : Math.abs(p - maxProgress) <= slop ? Marker.MAX : null;
                interactedListener.onTouchStart(p, dragging == null);
                return true;
            case MotionEvent.ACTION_MOVE:
                interactedListener.onDrag(touchStart, p, p < touchStart ? DragDirection.LEFT : DragDirection.RIGHT);
                if (dragging != null) {
                    if (dragging == Marker.MIN) setMinProgress(Math.min(p, maxProgress));
                    else setMaxProgress(Math.max(p, minProgress));
                    interactedListener.onMarkerMoved(p, dragging);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging == null) interactedListener.onTap(p, true);
                interactedListener.onTouchEnd(p, dragging == null);
                dragging = null;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), base = alignLocation == 0 ? 0 : alignLocation == 2 ? h : h / 2;
        paint.setColor(0xFF4A90E2);
        if (peaks == null) {
            canvas.drawLine(0, base, w, base, paint);
        } else {
            for (int i = 0; i < peaks.length; i++) {
                float x = i * w / peaks.length, bar = Math.max(2, peaks[i] * h);
                float top = alignLocation == 0 ? 0 : alignLocation == 2 ? h - bar : base - bar / 2;
                canvas.drawLine(x, top, x, top + bar, paint);
            }
        }
        if (duration <= 0) return;
        float start = minProgress / duration * w, end = maxProgress / duration * w, at = progress / duration * w;
        paint.setColor(0x66000000);
        canvas.drawRect(0, 0, start, h, paint);
        canvas.drawRect(end, 0, w, h, paint);
        paint.setColor(0xFFFFA000);
        canvas.drawLine(start, 0, start, h, paint);
        canvas.drawLine(end, 0, end, h, paint);
        paint.setColor(Color.RED);
        canvas.drawLine(at, 0, at, h, paint);
    }
}
