package com.sollevik.edit.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.sollevik.edit.utils.TypeValueUtil;

import java.util.Locale;

/**
 * A time ruler of one millimetre per second, as wide as its length, so it lines up with rows
 * sized by TypeValueUtil.getPxByMmX: a tick each second, a longer one each 5 s, a label "m:ss"
 * each 10 s.
 */
public class RulerTwoView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lengthOfRuler;

    public RulerTwoView(Context context) {
        this(context, null);
    }

    public RulerTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(153, 153, 153));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    /**
     * Sets the length in seconds.
     */
    public void setLengthOfRuler(int seconds) {
        lengthOfRuler = seconds;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (paint.getTextSize() * 3);
        setMeasuredDimension((int) TypeValueUtil.getPxByMmX(lengthOfRuler, getContext()), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float mm = TypeValueUtil.getPxByMmX(1, getContext());
        float bottom = getHeight();
        canvas.drawLine(0, bottom - 1, getWidth(), bottom - 1, paint);
        for (int s = 0; s <= lengthOfRuler; s++) {
            float x = Math.min(s * mm, getWidth() - 1);
            float tick = s % 10 == 0 ? bottom / 2 : s % 5 == 0 ? bottom / 3 : bottom / 5;
            canvas.drawLine(x, bottom - tick, x, bottom, paint);
            if (s % 10 == 0 && s < lengthOfRuler) {
                canvas.drawText(String.format(Locale.US, "%d:%02d", s / 60, s % 60), x + 2, paint.getTextSize(), paint);
            }
        }
    }
}
