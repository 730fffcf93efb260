/*
 * Draws a vertical number picker fed by a NumericWheelAdapter, and moves its current item as the
 * finger drags. Touch moves add up to a pixel offset. Each time the offset passes half a row, step
 * shifts currentItem by one and the offset is taken back by a row height, so the text follows the
 * finger. Lifting the finger drops the offset, which snaps the wheel to the current item, and
 * tells each listener that scrolling finished. A row is twice the text size high, and the measured
 * height is that times visibleItems.
 */
package com.daltaria.orangeparent.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.daltaria.orangeparent.widget.wheelview.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直拖动换项，松手时停在最近的一项。The current item is drawn dark in the middle
 * between two lines, its neighbours grey above and below; a cyclic wheel wraps at both ends.
 */
public class WheelView extends View {
    /**
     * One paint is used for both the lines and the text, and its text size sets the row height.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private NumericWheelAdapter adapter;
    private boolean cyclic;
    private int visibleItems = 5;
    private int currentItem;
    /**
     * Pixels the rows are shifted from their rest place; it stays within about half a row while a
     * step is possible, and returns to 0 on release.
     */
    private float dragOffset;
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 18 scaled pixels make the text follow the user's font size setting; the row height then
        // is 36 sp.
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        // Clamps the kept index to the new adapter's range, e.g. index 30 with a new adapter of 28
        // items becomes 27.
        setCurrentItem(currentItem);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public void setVisibleItems(int count) {
        this.visibleItems = count;
        // requestLayout rather than invalidate, because onMeasure takes the height from this
        // count.
        requestLayout();
    }

    /**
     * An index past the end is clamped to the last item (e.g. day 31 when the month has 30).
     */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // With no adapter or an empty one, count - 1 is -1 and max(0, ...) gives 0; with 30 items,
        // index 30 gives 29.
        currentItem = Math.max(0, Math.min(index, count - 1));
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int itemHeight() {
        // E.g. 18 sp at a scaled density of 2 gives 36 px text and a 72 px row.
        return (int) (paint.getTextSize() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the wanted height unless the parent's spec limits it; e.g. 72 px rows
        // times 5 give 360 px.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight() * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        float centerY = getHeight() / 2f;
        int h = itemHeight();
        paint.setColor(Color.LTGRAY);
        // The two lines frame the middle row, half a row above and below the centre.
        canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, paint);
        canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, paint);
        // One extra row on each side of visibleItems is drawn so rows sliding in during a drag
        // show at the edges; with 5 visible rows, i runs from -3 to 3.
        for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic) {
                // The double modulo keeps negative indices in range: with 12 items, -1 becomes 11
                // and 12 becomes 0.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            paint.setColor(i == 0 ? Color.rgb(0x33, 0x33, 0x33) : Color.GRAY);
            // Adding a third of the text size moves the baseline down so the glyphs look centred
            // in the row.
            float y = centerY + i * h + dragOffset + paint.getTextSize() / 3;
            canvas.drawText(adapter.getItemText(index), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        int h = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                for (OnWheelChangedListener listener : listeners) {
                    listener.onScrollingStarted(this);
                }
                // Returning true claims the gesture, so this view gets the MOVE and UP events that
                // follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down by more than half a row shows the previous item, up the next one.
                while (dragOffset > h / 2f && step(-1)) {
                    // E.g. with 72 px rows, a 100 px drag down passes 36, steps to the previous
                    // item and leaves 28 px.
                    dragOffset -= h;
                }
                // When step fails at an end of a non-cyclic wheel, the loop stops and the offset
                // keeps growing, so the text follows the finger past the end until release.
                while (dragOffset < -h / 2f && step(1)) {
                    dragOffset += h;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release drops any partial offset, so the wheel snaps to currentItem, which
                // already is the nearest row since steps happen at half a row.
                dragOffset = 0;
                invalidate();
                for (OnWheelChangedListener listener : listeners) {
                    listener.onScrollingFinished(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Moves the current item by delta; false at an end of a wheel that is not cyclic.
     */
    private boolean step(int delta) {
        int count = adapter.getItemsCount();
        int next = currentItem + delta;
        if (cyclic) {
            // Adding count is enough because delta is only ever 1 or -1: with 12 items, 11 + 1
            // gives 0 and 0 - 1 gives 11.
            next = (next + count) % count;
        } else if (next < 0 || next >= count) {
            return false;
        }
        currentItem = next;
        return true;
    }
}
