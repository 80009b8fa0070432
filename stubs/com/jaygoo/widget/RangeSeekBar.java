/* Stand-in for RangeSeekBar (not served by any registry). */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

/**
 * Stand-in for RangeSeekBar in single-thumb mode (RangeSeekBar is not on a registry): a bar from
 * -10 to 10 with one thumb, moved by touch or setProgress, that reports to its listener and draws
 * its value with the indicator format.
 */
public class RangeSeekBar extends View {

    /**
     * The range is fixed at -10 to 10 in this stub, unlike RangeSeekBar, whose bounds are set with
     * setRange or layout attributes.
     */
    private static final float MIN = -10;
    private static final float MAX = 10;

    private final SeekBar leftSeekBar = new SeekBar();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DecimalFormat format = new DecimalFormat("0.0");
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndicatorTextDecimalFormat(String pattern) {
        format = new DecimalFormat(pattern);
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public void setProgress(float value) {
        setProgress(value, false);
    }

    private void setProgress(float value, boolean fromUser) {
        leftSeekBar.progress = Math.max(MIN, Math.min(value, MAX));
        invalidate();
        if (listener != null) listener.onRangeChanged(this, leftSeekBar.progress, MAX, fromUser);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pad = getPaddingLeft() + getPaddingRight();
        float value = MIN + (event.getX() - getPaddingLeft()) / Math.max(1, getWidth() - pad) * (MAX - MIN);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) listener.onStartTrackingTouch(this, true);
                setProgress(value, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(value, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setProgress(value, true);
                if (listener != null) listener.onStopTrackingTouch(this, true);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight(), mid = getHeight() / 2f;
        float x = left + (leftSeekBar.progress - MIN) / (MAX - MIN) * (right - left);
        paint.setColor(0xFFCCCCCC);
        canvas.drawLine(left, mid, right, mid, paint);
        paint.setColor(0xFFFF6F00);
        canvas.drawLine(left, mid, x, mid, paint);
        canvas.drawCircle(x, mid, paint.getStrokeWidth() * 2, paint);
        canvas.drawText(format.format(leftSeekBar.progress), x, mid - paint.getStrokeWidth() * 3, paint);
    }
}
