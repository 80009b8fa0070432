/*
 * Reads a drawable, its target size and a side from layout attributes and shows that drawable as
 * the single compound drawable of the text. applyDrawable copies the bitmap, stretching it to
 * drawableWidth by drawableHeight when both are non-zero, and places the copy on the side chosen
 * by drawableLocation. Both setDrawable overloads replace the source and call applyDrawable again.
 */
package com.sollevik.edit.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sollevik.edit.R;

/**
 * 带一个复合图片的TextView：图片尺寸由drawable_width、drawable_height指定，
 * 显示位置由drawable_location指定（1代表left，2代表top，3代表right，4代表bottom）。
 */
public class ImageTextView extends TextView {
    /**
     * 指定图片drawable宽度
     */
    private int drawableWidth;
    /**
     * 指定图片drawable高度
     */
    private int drawableHeight;
    /**
     * drawable图片源
     */
    private Drawable drawable;
    /**
     * Values 1 to 4 pick left, top, right, bottom; the attribute defaults to 1, and any other
     * value leaves the current compound drawables unchanged.
     */
    private int drawableLocation;

    public ImageTextView(final Context context) {
        this(context, null);
    }

    /**
     * 应用drawable设置(Drawable尺寸大小、显示位置)
     */
    public void applyDrawable() {
        if (drawable != null) {
            // The source must be a BitmapDrawable; any other Drawable type makes this cast throw
            // ClassCastException.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            BitmapDrawable d;
            /**
             * 设置指定大小的drawable尺寸
             */
            if (drawableWidth != 0 && drawableHeight != 0) {

                d = new BitmapDrawable(getResources(), resizeBitmap(bitmap, drawableWidth, drawableHeight));

            } else {
                // Without both sizes a same-size copy is used, so the intrinsic bounds follow the
                // bitmap's own pixels.
                d = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true));
            }
            /**
             * 为CompoundDrawables设置Drawable
             */
            switch (drawableLocation) {
                case 1: // left
                    setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                    break;
                case 2: // top
                    setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
                    break;
                case 3: // right
                    setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
                    break;
                case 4: // bottom
                    setCompoundDrawablesWithIntrinsicBounds(null, null, null, d);
                    break;
                default:
            }
        } else {
            // A null source clears all four compound drawables.
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

    }

    /**
     * 调整Bitmap尺寸
     *
     * @param bitmap 待调整的图片源
     * @param w      宽度
     * @param h      高度
     */
    public Bitmap resizeBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each axis scales on its own, so the aspect ratio is not kept: 100 by 50 resized to 40 by
        // 40 scales by 0.4 and 0.8.
        float scaleWidth = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

    }

    /**
     * 设置drawable图片源
     */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        applyDrawable();
    }

    public ImageTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageTextView);
        drawableWidth = ta.getDimensionPixelSize(R.styleable.ImageTextView_drawable_width, 0);
        drawableHeight = ta.getDimensionPixelSize(R.styleable.ImageTextView_drawable_height, 0);
        drawable = ta.getDrawable(R.styleable.ImageTextView_drawable_src);
        drawableLocation = ta.getInt(R.styleable.ImageTextView_drawable_location, 1);
        ta.recycle();
        // Applied once the attributes are read, so a drawable_src given in XML shows without
        // further calls.
        applyDrawable();

    }

    /**
     * 设置drawable的资源id
     */
    public void setDrawable(final int resourceId) {
        try {
            // Any failure, such as an unknown id, leaves no drawable, and applyDrawable then
            // clears the compound drawables.
            this.drawable = getResources().getDrawable(resourceId);
        } catch (Exception e) {
            this.drawable = null;
        }
        applyDrawable();
    }

}
