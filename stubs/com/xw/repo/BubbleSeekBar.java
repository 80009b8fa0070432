/* Stand-in for BubbleSeekBar (not served by Maven Central). */
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for BubbleSeekBar (not on a registry): a bar between min and max, moved by touch or
 * setProgress, that reports to its listener. Without floatType a touch moves it in whole steps.
 */
public class BubbleSeekBar extends View {

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    public class BubbleConfigBuilder {
        private float min = BubbleSeekBar.this.min;
        private float max = BubbleSeekBar.this.max;
        private float progress = BubbleSeekBar.this.progress;
        private boolean floatType;
        private int color = BubbleSeekBar.this.color;

        /** The progress starts there. */
        public BubbleConfigBuilder min(float min) {
            this.min = progress = min;
            return this;
        }

        public BubbleConfigBuilder max(float max) {
            this.max = max;
            return this;
        }

        public BubbleConfigBuilder progress(float progress) {
            this.progress = progress;
            return this;
        }

        public BubbleConfigBuilder floatType() {
            floatType = true;
            return this;
        }

        /** The marks are not drawn. */
        public BubbleConfigBuilder sectionCount(int count) {
            return this;
        }

        public BubbleConfigBuilder secondTrackColor(int color) {
            this.color = color;
            return this;
        }

        /** Not drawn. */
        public BubbleConfigBuilder showSectionText() {
            return this;
        }

        /** Not drawn. */
        public BubbleConfigBuilder showSectionMark() {
            return this;
        }

        public void build() {
            BubbleSeekBar.this.min = min;
            BubbleSeekBar.this.max = max;
            BubbleSeekBar.this.floatType = floatType;
            BubbleSeekBar.this.color = color;
            setProgress(progress);
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min = 0;
    private float max = 100;
    private float progress;
    private boolean floatType;
    private int color = 0xFFFF6F00;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    /**
     * This stub reads none of the view's XML attributes, so the range, colours and progress can
     * only be set through the config builder; the real BubbleSeekBar reads its settings from bsb_
     * layout attributes.
     */
    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public BubbleConfigBuilder getConfigBuilder() {
        return new BubbleConfigBuilder();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public float getProgressFloat() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(min, Math.min(progress, max));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, getProgress(), this.progress, false);
            listener.getProgressOnFinally(this, getProgress(), this.progress, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        float value = min + (event.getX() - left) / Math.max(1, right - left) * (max - min);
        progress = Math.max(min, Math.min(floatType ? value : Math.round(value), max));
        invalidate();
        if (listener == null) return true;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            listener.getProgressOnActionUp(this, getProgress(), progress);
            listener.getProgressOnFinally(this, getProgress(), progress, true);
        } else {
            listener.onProgressChanged(this, getProgress(), progress, true);
        }
        return true;
    }

    /**
     * Only the grey track, the coloured filled part and the thumb are drawn; the real
     * BubbleSeekBar also shows a bubble with the value above the thumb while it is dragged.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight(), mid = getHeight() / 2f;
        float x = max > min ? left + (progress - min) / (max - min) * (right - left) : left;
        paint.setColor(0xFFCCCCCC);
        canvas.drawLine(left, mid, right, mid, paint);
        paint.setColor(color);
        canvas.drawLine(left, mid, x, mid, paint);
        canvas.drawCircle(x, mid, paint.getStrokeWidth() * 2, paint);
    }
}
