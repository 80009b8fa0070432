/*
 * Shows a track with a highlighted window between two fractions of its width, minPercent and
 * maxPercent, and lets a drag that starts inside the window slide it along the track without
 * changing its width. Fractions map to screen x through percentToX and xToPercent, and to the
 * absoluteMin..absoluteMax range through valueToX and xToValue. A drag is measured on screen,
 * turned into absolute units, applied to both ends and turned back into fractions. Callers set the
 * range with setAbsoluteMaxValue before setting the window span with setMBetweenAbsoluteValue,
 * which reads the current maximum.
 */
package com.sollevik.edit.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.sollevik.edit.R;
import com.viterbi.common.utils.LogUtil;

/**
 * Seek bar whose selected window keeps its span and is dragged as a whole
 * along the track.
 */
public class AudioRangeSeekBar extends View {

    /**
     * Notified when a touch begins on the bar
     */
    public interface ThumbListener {
        /**
         * Called on every touch down
         */
        void onThumbTouched();
    }

    private final Paint paint = new Paint();

    /**
     * Null until onSizeChanged, so onDraw relies on a size pass first; selectedRect keeps the
     * track's top and bottom, and onDraw moves only its left and right.
     */
    private RectF selectedRect;
    private RectF trackRect;

    private ThumbListener thumbListener;

    private Bitmap progressBarBg;
    private Bitmap progressBarSelBg;

    private Bitmap thumbBitmap;

    private float startMinPercent;
    private float startMaxPercent;

    private int progressTextFormat;

    private float progressTextSize;

    // Variables for selecting and dragging
    private boolean isDragging = false;

    /**
     * Window ends as fractions of the track, kept in 0..1 with minPercent not above maxPercent by
     * the setters and the drag code.
     */
    private double minPercent = 0d;
    private double maxPercent = 1d;

    private float thumbWidth;
    private float thumbHalfWidth;

    private float thumbOffset;
    private float thumbSpan;

    private float padding;

    private float absoluteMin;
    private float absoluteMax;


    /**
     * Last x seen during a move; an event at the same x is skipped, so previousX is not advanced
     * for a zero step.
     */
    private float currentX;
    private final int defaultWidth = 200;
    private float betweenAbsoluteValue;
    // last handled touch position
    private float previousX;

    private boolean touchEnabled = true;

    private int textHeight;

    public AudioRangeSeekBar(Context context) {
        this(context, null);
    }

    public AudioRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomRangeSeekBar, 0, 0);
        absoluteMin = a.getFloat(R.styleable.CustomRangeSeekBar_absoluteMin, 0);
        absoluteMax = a.getFloat(R.styleable.CustomRangeSeekBar_absolutemMax, 100);
        startMinPercent = a.getFloat(R.styleable.CustomRangeSeekBar_startMinPercent, 0);
        startMaxPercent = a.getFloat(R.styleable.CustomRangeSeekBar_startMaxPercent, 1);
        progressBarBg = BitmapFactory.decodeResource(getResources(), a.getResourceId(R.styleable.CustomRangeSeekBar_progressBarBg, R.mipmap.vba_seekbar_bg));
        progressBarSelBg = BitmapFactory.decodeResource(getResources(), a.getResourceId(R.styleable.CustomRangeSeekBar_progressBarSelBg, R.mipmap.vba_seekbar_sel_bg));
        betweenAbsoluteValue = a.getFloat(R.styleable.CustomRangeSeekBar_betweenAbsoluteValue, 0);
        progressTextFormat = a.getInt(R.styleable.CustomRangeSeekBar_progressTextFormat, 0);
        progressTextSize = a.getDimension(R.styleable.CustomRangeSeekBar_progressTextSize, dpToPx(context, 16));

        paint.setTextSize(progressTextSize);
        // The thumb is a 6 by 160 px bitmap filled with one colour, so thumbHalfWidth is 3 and
        // thumbOffset and thumbSpan are both 128 (0.8 of 160).
        thumbBitmap = Bitmap.createBitmap(6, 160, Bitmap.Config.RGB_565);
        thumbBitmap.eraseColor(Color.parseColor("#007AFF"));
        thumbWidth = thumbBitmap.getWidth();

        thumbHalfWidth = 0.5f * thumbWidth;

        thumbOffset = thumbBitmap.getHeight() * 0.8f;
        thumbSpan = 1.0f * thumbOffset;


        padding = 0;

        Paint.FontMetrics fm = paint.getFontMetrics();
        textHeight = (int) (fm.descent - fm.ascent);

        // Min is applied first, so it is clamped against the default maxPercent of 1; max is then
        // clamped to at least the new min.
        reapplyMinPercent();
        reapplyMaxPercent();

        a.recycle();

    }

    /**
     * Sets seek bar's maximum value
     */
    public void setAbsoluteMaxValue(double absoluteMax) {
        // Only the stored range changes; the fractions and the drawing are left as they are, so a
        // later setMBetweenAbsoluteValue uses the new maximum.
        this.absoluteMax = (float) absoluteMax;
    }
    public float getAbsoluteMaxValue() {
        return this.absoluteMax;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.touchEnabled = enabled;
    }


    /**
     * Sets the fixed span of the selection in absolute units and moves the selection to the start
     */
    public void setMBetweenAbsoluteValue(float absoluteValue) {
        betweenAbsoluteValue = absoluteValue;
        // The span becomes a fraction of absoluteMax, capped at 1: with absoluteMax 60 and a value
        // of 15 the window becomes 0 to 0.25.
        float percent = betweenAbsoluteValue / this.absoluteMax;
        if (percent > 1) {
            percent = 1;
        }
        LogUtil.log("-------------", percent);
        maxPercent = percent;
        minPercent = 0;
        invalidate();
    }

    public void setThumbListener(ThumbListener thumbListener) {
        this.thumbListener = thumbListener;
    }

    public void setPercentSelectedMinValue(double minPercent) {
        // Clamped into 0..maxPercent: with maxPercent 0.5, an input of 0.8 gives 0.5 and -0.2
        // gives 0.
        this.minPercent = Math.max(0f, Math.min(1f, Math.min(minPercent, this.maxPercent)));
        invalidate();
    }

    public void setPercentSelectedMaxValue(double maxPercent) {
        this.maxPercent = Math.max(0f, Math.min(1f, Math.max(maxPercent, this.minPercent)));
        invalidate();
    }

    public void reapplyMinPercent() {
        setPercentSelectedMinValue(startMinPercent);
    }

    public void reapplyMaxPercent() {
        setPercentSelectedMaxValue(startMaxPercent);
    }

    public float getSelectedAbsoluteMinValue() {
        // Maps the fraction onto absoluteMin..absoluteMax: with range 0 to 100 and minPercent 0.25
        // this returns 25.
        return valueToX(minPercent);
    }

    public float getSelectedAbsoluteMaxValue() {
        return valueToX(maxPercent);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawBitmap(progressBarBg, null, trackRect, paint);

        selectedRect.left = percentToX(minPercent);
        selectedRect.right = percentToX(maxPercent);
        canvas.drawBitmap(progressBarSelBg, null, selectedRect, paint);

        drawThumb(percentToX(minPercent), canvas);
        drawThumb(percentToX(maxPercent), canvas);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = defaultWidth;

        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        // Height asks for the thumb plus the text band; under EXACTLY or AT_MOST it is capped by
        // the given size but never raised to it.
        int height = thumbBitmap.getHeight() + textHeight;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcel) {
        // Expects the Bundle built by onSaveInstanceState; the restored fractions bypass the
        // setters' clamping.
        Bundle bundle = (Bundle) parcel;
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
        minPercent = bundle.getDouble("MIN");
        maxPercent = bundle.getDouble("MAX");
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        bundle.putDouble("MIN", minPercent);
        bundle.putDouble("MAX", maxPercent);
        return bundle;
    }

    @Override
    protected void onSizeChanged(int w, int h, int old_w, int old_h) {
        super.onSizeChanged(w, h, old_w, old_h);

        // A band thumbSpan tall is centred in the area below textHeight: with h 200, textHeight 40
        // and thumbSpan 128 it spans y 56 to 184.
        trackRect = new RectF(padding, textHeight + 0.5f * (h - textHeight - thumbSpan), w - padding, textHeight + 0.5f * (h - textHeight + thumbSpan));
        selectedRect = new RectF(trackRect);
    }

    /**
     * Handles selection dragging. Notifies listener callback on touch down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!touchEnabled) {
            // Returns true, so a disabled bar still swallows the gesture instead of passing it on.
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                previousX = event.getX();

                // Only a down inside the window starts a drag; the flag is reset by the next down,
                // not by the up.
                isDragging = isTouchInSelection(event.getX());


                if (thumbListener != null) {
                    thumbListener.onThumbTouched();
                }


                break;

            case MotionEvent.ACTION_MOVE:

                if (isDragging) {
                    float x = event.getX();
                    // Repeated x: nothing moves, but the parent is still asked not to take over
                    // the gesture.
                    if (currentX == x) {
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                    } else {
                        currentX = x;
                    }

                    float maxX = valueToX(maxPercent);
                    float minX = valueToX(minPercent);

                    Log.e("-------------------", minX + "--minValue" + maxX + "==maxValue");

                    if (previousX < x) {
                        double previousPercent = xToPercent(previousX);
                        double currentPercent = xToPercent(x);
                        // Screen movement as a fraction of the track, scaled to absolute units: on
                        // a 400 px bar with range 0 to 100, moving from x 100 to 140 gives 0.25 to
                        // 0.35, a delta of 10.
                        float delta = valueToX(currentPercent) - valueToX(previousPercent);

                        // Both ends shift by delta but stop at absoluteMax with the span intact:
                        // with ends 20 and 50 and a delta of 60, min becomes min(80, 70) = 70 and
                        // max min(110, 100) = 100, that is 0.7 and 1.0.
                        minPercent = xToValue(Math.min(minX + delta, absoluteMax - (maxX - minX)));
                        maxPercent = xToValue(Math.min(maxX + delta, absoluteMax));

                        invalidate();
                        // previousX advances only after a real step, so the next delta is measured
                        // from this event.
                        previousX = currentX;
                    } else if (previousX > x) {
                        double previousPercent = xToPercent(previousX);
                        double currentPercent = xToPercent(x);
                        // Distance moved left in absolute units; with ends 20 and 50 and a delta
                        // of 30 the lines below give min max(-10, 0) = 0 and max max(20, 30) = 30,
                        // keeping the width of 30.
                        float delta = valueToX(previousPercent) - valueToX(currentPercent);

                        // Mirror of the rightward case. Min floors at 0 and max floors at the
                        // window's span.
                        minPercent = xToValue(Math.max(minX - delta, 0));
                        maxPercent = xToValue(Math.max(maxX - delta, maxX - minX));
                        invalidate();
                        previousX = currentX;

                    }
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }


                break;

            default:
                break;
        }
        return true;
    }

    private boolean isTouchInSelection(float xTouch) {

        // Bounds are inclusive, so a touch exactly on either thumb counts as inside.
        float minThumbX = Math.abs(percentToX(minPercent));
        float maxThumbX = Math.abs(percentToX(maxPercent));


        return xTouch >= minThumbX && xTouch <= maxThumbX;
    }

    private void drawThumb(float screenCoordinate, Canvas canvas) {
        // The thumb is centred on the x, and its top is textHeight plus 0.8 of the area below
        // minus thumbOffset: with height 200 and textHeight 40 that is 40 + 128 - 128 = 40, so the
        // 160 px bar fills the area below the text.
        canvas.drawBitmap(thumbBitmap, screenCoordinate - thumbHalfWidth, textHeight + (getHeight() - textHeight) * 0.8f - thumbOffset, paint);
    }


    private float percentToX(double percent) {
        return (float) (padding + percent * (getWidth() - padding * 2));
    }

    private double xToPercent(float screenCoodinate) {
        float width = getWidth();
        // Before layout the width is 0, so any x maps to 0 instead of dividing by zero; other
        // results are clamped to 0..1.
        if (width <= 2 * padding) {
            return 0d;
        }

        return Math.min(1d, Math.max(0d, (screenCoodinate - padding) / (width - 2 * padding)));
    }

    private float valueToX(double val) {
        return (float) (absoluteMin + val * (absoluteMax - absoluteMin));
    }

    private double xToValue(float x) {
        // An empty range yields 0 rather than a division by zero.
        if (0 == absoluteMax - absoluteMin) {
            return 0f;
        }
        return (x - absoluteMin) / (absoluteMax - absoluteMin);
    }

    /**
     * Converts a dp value to a px value
     */
    public static int dpToPx(Context context, float offset) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round: density 2.5 and 15 dp give 37.5 + 0.5, so 38.
        return (int) (density * offset + 0.5f);
    }
}
