/*
 * Shows a list of strings as a vertical wheel, with the entry at selectedIndex centred and drawn
 * largest and most opaque, and its neighbours shrinking and fading with distance. Dragging adds to
 * scrollOffset; past half an item spacing the list is rotated by one entry and the offset shifted
 * back by one spacing, so selectedIndex stays fixed while the entries move through it. On release
 * a Timer posts a message every 10 ms to scrollHandler, which walks the offset back to 0 and then
 * reports the centred string to the OnSelectListener.
 */
package com.sollevik.edit.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sollevik.edit.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerView extends View {

    private Paint paint;

    private float itemHeight = 80;//text size of the centred item
    private float halfItemHeight = itemHeight / 2;
    private float maxAlpha = 255; //max alpha
    private float minAlpha = 120; //min alpha
    private int highlightColor = Color.WHITE;//highlight color

    private int viewHeight;
    private int viewWidth;
    private int selectedIndex;

    private Timer timer;
    private ScrollTask scrollTask;

    /**
     * Vertical shift applied to every drawn entry; handleMove keeps it within about half a spacing
     * of 0.
     */
    private float scrollOffset = 0; //scroll wheel offset
    private float lastTouchY;
    private List<String> items;

    private boolean isMeasured = false;

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that created the view, where the offset is changed and the view redrawn.
     */
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Each tick moves the offset 2 px toward 0: from 7 it goes 5, 3, 1, then snaps to 0,
            // ends the task and notifies; the scrollTask null check keeps ticks already queued
            // after the end from notifying again.
            if (Math.abs(scrollOffset) < 2) {
                scrollOffset = 0;
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected(); //set the selected value
                }
            } else {
                //remained the collection to move
                scrollOffset = scrollOffset - scrollOffset / Math.abs(scrollOffset) * 2;
            }

            invalidate();

        }

    };

    public PickerView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        timer = new Timer();
        items = new ArrayList<>();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setStyle(Paint.Style.FILL);

        //Text is aligned center horizontally
        paint.setTextAlign(Paint.Align.CENTER);

        highlightColor = ContextCompat.getColor(getContext(), R.color.colorMainTone);
        paint.setColor(highlightColor);
    }

    /**
     * Scale factor in [0, 1] that falls off with the distance from the centre
     */
    private float curveScale(float limit, float offset) {
        // Here limit is the distance limit and offset is the offset from centre. With a limit of
        // 100, offset 50 gives 0.75 and offsets of 100 or more give 0.
        float scale = (float) (1 - Math.pow(offset / limit, 2));
        if (scale < 0) {
            scale = 0;
        }
        return scale;
    }

    private void startFling(MotionEvent event) {
        // Released at rest: no settling and no notification.
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
            return;
        }

        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        scrollTask = new ScrollTask(scrollHandler);
        // One tick every 10 ms until the offset settles. A view back in a window after its timer
        // was cancelled gets a new one.
        if (timer == null) timer = new Timer();
        timer.schedule(scrollTask, 0, 10);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the timer's thread, which would otherwise keep running and hold this view.
        if (timer != null) timer.cancel();
        timer = null;
    }

    private void notifySelected() {
        if (selectListener != null) {
            selectListener.onItemSelected(items.get(selectedIndex));
        }
    }

    private void moveFirstToEnd() {
        String firstItem = items.get(0);
        items.remove(0);
        items.add(firstItem);
    }

    private void drawItems(Canvas canvas) {

        // The limit is a quarter of the height: with height 400, itemHeight is 100 and an offset
        // of 50 gives scale 0.75, text size 50 + 50 × 0.75 = 87.5 and alpha 120 + 135 × 0.75,
        // truncated to 221.
        float scale = curveScale(viewHeight / 4.0f, scrollOffset);

        paint.setTextSize(halfItemHeight + (itemHeight - halfItemHeight) * scale);
        paint.setAlpha((int) (minAlpha + (maxAlpha - minAlpha) * scale));
        float x = (float) (viewWidth / 2.0);// 基准线x坐标
        float y = (float) (viewHeight / 2.0 + this.scrollOffset);// 当前y坐标
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Subtracting the middle of the font's top and bottom centres the glyphs on y instead of
        // putting the baseline there.
        float baseline = (float) (y - (fm.bottom / 2.0 + fm.top / 2.0));
        canvas.drawText(items.get(selectedIndex), x, baseline, paint);

        // above line
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            drawItem(canvas, i, -1);
        }
        // below line
        for (int i = 1; (selectedIndex + i) < items.size(); i++) {
            drawItem(canvas, i, +1);
        }
    }

    private void drawItem(Canvas canvas, int i, int offset) {
        // Entries sit 2.8 half-heights (1.4 itemHeight) apart; with height 400 that is 140 px,
        // beyond the 100 px limit, so neighbours get the minimum size 50 and alpha 120 unless the
        // offset pulls them closer.
        float distance = this.halfItemHeight * 2.8f * i;
        float translateY = distance + scrollOffset * offset;

        float scale = curveScale(viewHeight / 4.0f, translateY);

        paint.setTextSize(halfItemHeight + (this.itemHeight - this.halfItemHeight) * scale);
        paint.setAlpha((int) (minAlpha + (maxAlpha - minAlpha) * scale));
        // offset is the direction, -1 above and +1 below, so y works out to the centre plus
        // direction times distance plus scrollOffset, and every entry moves with the drag.
        float y = (float) (viewHeight / 2.0 + offset * translateY);// 基准线y坐标

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        float baseLine = (float) (y - (fm.bottom / 2.0 + fm.top / 2.0));
        canvas.drawText(items.get(selectedIndex + offset * i), (float) (viewWidth / 2.0), baseLine, paint);
    }

    public void setItems(List<String> list, int position) {

        // The list is kept, not copied: it must support remove and add, since dragging reorders it
        // in place, and position must index it, as drawing and notification read
        // items.get(selectedIndex).
        items = list;
        selectedIndex = position;
        invalidate();
    }

    /**
     * selected item
     */
    public String getSelectedItem() {
        return items.get(selectedIndex);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isMeasured)
            return;
        drawItems(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();

        itemHeight = viewHeight / 4.0f;
        halfItemHeight = itemHeight / 2.0f;
        isMeasured = true;
        invalidate();

    }

    private void moveLastToFront() {
        String lastItem = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, lastItem);
    }

    private void handleDown(MotionEvent event) {

        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    private void handleMove(MotionEvent event) {

        float moveY = event.getY();
        float move = moveY - lastTouchY;

        scrollOffset += move;
        // Past half a spacing the last entry goes to the front, bringing the one above into
        // selectedIndex: with spacing 140 an offset of 75 becomes -65, the spot where that entry
        // was already drawn, so nothing jumps.
        if (scrollOffset > (halfItemHeight * 2.8f) / 2.0f) {
            moveLastToFront();
            scrollOffset -= halfItemHeight * 2.8f; //minus a item heihtg to keep the balance and display something
        } else if (scrollOffset < (halfItemHeight * -2.8f) / 2.0f) {
            moveFirstToEnd();
            scrollOffset += halfItemHeight * 2.8f; //plus the item height
        }

        lastTouchY = event.getY();
        invalidate();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:

                handleDown(event);

                break;

            case MotionEvent.ACTION_MOVE:

                handleMove(event);

                break;

            case MotionEvent.ACTION_UP:

                startFling(event);

                break;

            default:
                break;
        }

        // Consuming every event keeps the whole gesture here; cancel and other actions start no
        // settling.
        return true;
    }

    class ScrollTask extends TimerTask {
        Handler handler = null;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {

            // Runs on the Timer's thread and only posts a message, leaving all state changes to
            // scrollHandler.
            handler.sendMessage(handler.obtainMessage());
        }

    }

    private OnSelectListener selectListener;

    public interface OnSelectListener {
        public void onItemSelected(String text);
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setSelected(int position) {
        // Only stores the index; unlike setItems it does not invalidate, so the wheel changes on
        // the next draw.
        selectedIndex = position;
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
}
