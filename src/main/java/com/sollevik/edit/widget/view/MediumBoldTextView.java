/*
 * Draws its text bolder by switching the view's paint to FILL_AND_STROKE with a stroke width read
 * from text_strokeWidth, default 1, just before each normal TextView draw.
 */
package com.sollevik.edit.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sollevik.edit.R;

public class MediumBoldTextView extends TextView {

    float strokeWidth;


    public MediumBoldTextView(Context context) {
        this(context, null);
    }

    public MediumBoldTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediumBoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray;
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.MediumBoldTextView, defStyleAttr, 0);
        strokeWidth = typedArray.getFloat(R.styleable.MediumBoldTextView_text_strokeWidth, 1);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        // Set on every draw, right before super.onDraw, so the style is in force for the text that
        // call draws; the stroke widens each glyph outline by about half the width on each side.
        paint.setStrokeWidth(strokeWidth); // 描边宽度
        paint.setStyle(Paint.Style.FILL_AND_STROKE); // 描边种类
        super.onDraw(canvas);
    }
}
