/*
 * Draws a sound's level graph: a gray centre line, then one vertical bar per pixel column whose
 * height is the loudest frame gain falling in that column, scaled so Short.MAX_VALUE reaches the
 * middle less lineOffset. Each setter stores its value and calls invalidate(), so onDraw always
 * reads the latest sound, density, offset and selection. getDuration turns the sample count and
 * rate into milliseconds.
 */
package com.sollevik.edit.widget.view.wave02;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a SoundFile's levels across the whole width, mirrored about the middle, between
 * line_offset px from the top and from the bottom.
 */
public class WaveformView_1 extends View {
    private final Paint wavePaint = new Paint();
    private final Paint linePaint = new Paint();
    private SoundFile soundFile;
    private float density = 1f;
    private int lineOffset;
    private boolean selected;

    public WaveformView_1(Context context) {
        this(context, null);
    }

    public WaveformView_1(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.rgb(204, 204, 204));
    }

    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        invalidate();
    }

    public void setDensity(float density) {
        this.density = density;
        invalidate();
    }

    public void setLine_offset(int lineOffset) {
        this.lineOffset = lineOffset;
        invalidate();
    }

    /**
     * Marks the waveform as selected (drawn in green) or not (drawn in blue).
     */
    public void toggleSelection(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    /**
     * Length of the sound in ms, 0 without one.
     */
    public int getDuration() {
        // The sample count is widened to long before the ×1000, so long sounds don't overflow int;
        // e.g. 441000 samples at 44100 Hz give 10000 ms. A zero rate returns 0 rather than
        // dividing by zero.
        return soundFile == null || soundFile.getSampleRate() == 0 ? 0
                : (int) (soundFile.getNumSamples() * 1000L / soundFile.getSampleRate());
    }

    public int getTotalDuration() {
        return getDuration();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float middle = getHeight() / 2f;
        float half = middle - lineOffset;
        // The stroke width follows density, so the centre line stays about one density unit thick
        // on any screen.
        linePaint.setStrokeWidth(density);
        // The centre line is drawn before the early return, so it shows even with no sound loaded.
        canvas.drawLine(0, middle, width, middle, linePaint);
        // half is zero or less when the offset uses up the whole half height, leaving no room for
        // bars.
        if (soundFile == null || soundFile.getNumFrames() == 0 || half <= 0) {
            return;
        }
        wavePaint.setColor(selected ? Color.rgb(46, 204, 113) : Color.rgb(52, 152, 219));
        int frames = soundFile.getNumFrames();
        int[] gains = soundFile.getFrameGains();
        for (int x = 0; x < width; x++) {
            // Frames are spread evenly over the columns in long math to avoid overflow; e.g. 250
            // frames on 100 px: column 0 covers frames 0–1 and column 1 covers frames 2–4.
            int from = (int) ((long) x * frames / width);
            // With fewer frames than pixels the plain range would be empty, so max keeps it at
            // least one frame wide, and neighbouring columns then repeat the same frame.
            int to = Math.max(from + 1, (int) ((long) (x + 1) * frames / width));
            int peak = 0;
            for (int i = from; i < to && i < frames; i++) {
                peak = Math.max(peak, gains[i]);
            }
            // A peak of 0 gives a zero-height bar; e.g. a peak of half of Short.MAX_VALUE reaches
            // half of half.
            float h = half * peak / Short.MAX_VALUE;
            canvas.drawLine(x, middle - h, x, middle + h, wavePaint);
        }
    }
}
