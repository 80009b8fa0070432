/*
 * Draws a finished recording's waveform as one vertical line per pixel column. The amplitude array
 * is split evenly across the width, and each column shows the peak of its slice, blue before the
 * cursor and grey after. setWaveform stores the amplitudes and duration, then turns the playback
 * time into a pixel with millsToPx. That conversion uses the current width, so it gives 0 before
 * the view has been laid out.
 */
package com.sollevik.edit.widget.view.recorderWave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The waveform of a finished recording across the whole width, with a playback cursor; the part
 * before the cursor is drawn as played.
 */
public class WaveformRecorderView extends View {
    private final Paint wavePaint = new Paint();
    private final Paint cursorPaint = new Paint();
    private int[] waveform = new int[0];
    private long durationMills;
    private int playbackPx;

    public WaveformRecorderView(Context context) {
        this(context, null);
    }

    public WaveformRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cursorPaint.setColor(Color.rgb(231, 76, 60));
        cursorPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Amplitudes (0..32767) spread over durationMills, the cursor at playbackMills.
     */
    public void setWaveform(int[] amplitudes, long durationMills, long playbackMills) {
        this.waveform = amplitudes;
        this.durationMills = durationMills;
        setPlayback(millsToPx(playbackMills));
    }

    /**
     * The x of a time in the recording.
     */
    public int millsToPx(long mills) {
        // A linear map from time to width: 30000 ms of a 60000 ms recording on a 600 px view gives
        // 300. A duration of zero or less gives 0.
        return durationMills <= 0 ? 0 : (int) (mills * getWidth() / durationMills);
    }

    public void setPlayback(int px) {
        playbackPx = px;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float middle = getHeight() / 2f;
        if (waveform.length > 0) {
            for (int x = 0; x < width; x++) {
                // Each column covers a slice of samples. With more columns than samples, to is
                // forced one past from, so every column still shows a sample: 3 samples over 6 px
                // give slices 0, 0, 1, 1, 2, 2. The long casts keep x times the array length from
                // overflowing.
                int from = (int) ((long) x * waveform.length / width);
                int to = Math.max(from + 1, (int) ((long) (x + 1) * waveform.length / width));
                int peak = 0;
                for (int i = from; i < to && i < waveform.length; i++) {
                    peak = Math.max(peak, waveform[i]);
                }
                float h = Math.max(1, middle * peak / Short.MAX_VALUE);
                // Columns left of the cursor are drawn as played.
                wavePaint.setColor(x < playbackPx ? Color.rgb(52, 152, 219) : Color.rgb(170, 170, 170));
                canvas.drawLine(x, middle - h, x, middle + h, wavePaint);
            }
        }
        canvas.drawLine(playbackPx, 0, playbackPx, getHeight(), cursorPaint);
    }
}
