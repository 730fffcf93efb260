/*
 * Reserves a strip to the right of every row of a RecyclerView and paints it white above the rows.
 * The strip is 5 times the display's scaledDensity, truncated to whole pixels. getItemOffsets
 * makes the room, and onDrawOver fills it after the children are drawn.
 */
package com.daltaria.orangeparent.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

public class RecycleViewLinearItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    /**
     * White fill shared by every strip drawn.
     */
    private Paint paint;

    /**
     * Read once at construction, so a later density change is not picked up.
     */
    private DisplayMetrics metrics;


    public RecycleViewLinearItemDecoration(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setColor(Color.WHITE);
        metrics = context.getResources().getDisplayMetrics();
        Log.e("scaledDensity",""+metrics.scaledDensity);
    }

    /**
     * 绘制分割线的方法
     */
    private void drawDividers(Canvas canvas, RecyclerView parent) {
        final int top = parent.getTop();
        final int bottom = parent.getBottom();

        // Only attached children are visited, so only rows currently on screen get a strip.
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int right = child.getRight();
            // Each strip runs from the child's right edge across the full height of the
            // RecyclerView. At scaledDensity 3.0 it is 15 px wide.
            canvas.drawRect(right, top, (int) (right + 5 * metrics.scaledDensity), bottom, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Uses the same truncation as the drawn strip. At scaledDensity 2.625, 13.125 becomes 13
        // in both, so the gap and the paint match.
        outRect.set(0, 0, (int) (5 * metrics.scaledDensity), 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Draws after the children, so the strips sit on top of anything that overlaps the gap.
        drawDividers(c, parent);
        super.onDrawOver(c, parent, state);
    }
}
