/*
 * Draws a growing waveform while recording. addRecordingAmp appends one amplitude and repaints.
 * onDraw walks the list from newest to oldest, placing a bar every two stroke widths leftward from
 * the right edge, and stops once it passes the left edge. Bars are centred vertically and scaled
 * so 32767 fills half the height.
 */
package com.sollevik.edit.widget.view.recorderWave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The live waveform of a recording: one bar per amplitude added, the newest at the right edge.
 */
public class RecordingWaveformView extends View {
    private final Paint paint = new Paint();
    /**
     * Grows until reset, keeping entries that have scrolled off the left edge. getRecordingData
     * hands out this same list.
     */
    private final List<Integer> recordingData = new ArrayList<>();
    private long durationMills;

    public RecordingWaveformView(Context context) {
        this(context, null);
    }

    public RecordingWaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(231, 76, 60));
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Adds the amplitude (0..32767) of the latest piece; mills is the length recorded so far.
     */
    public void addRecordingAmp(int amp, long mills) {
        recordingData.add(amp);
        durationMills = mills;
        invalidate();
    }

    public void reset() {
        recordingData.clear();
        durationMills = 0;
        invalidate();
    }

    public List<Integer> getRecordingData() {
        return recordingData;
    }

    public long getDurationMills() {
        return durationMills;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = paint.getStrokeWidth() * 2;
        float middle = getHeight() / 2f;
        float x = getWidth() - step / 2;
        for (int i = recordingData.size() - 1; i >= 0 && x >= 0; i--, x -= step) {
            // At least 1 px, so silence still shows a short mark. With middle at 100 and an
            // amplitude of 16384, the bar reaches about 50 px above and below the centre.
            float h = Math.max(1, middle * recordingData.get(i) / Short.MAX_VALUE);
            canvas.drawLine(x, middle - h, x, middle + h, paint);
        }
    }
}
