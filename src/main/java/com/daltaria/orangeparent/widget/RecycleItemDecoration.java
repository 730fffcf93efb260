/*
 * Draws dividers between RecyclerView items. It uses the theme's list divider, and the
 * four-argument constructor adds solid strips of a chosen height and color painted over it.
 * getItemOffsets reserves room for each divider. onDraw uses the orientation to place strips
 * either under or to the right of each visible child.
 */
package com.daltaria.orangeparent.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 使用RecyclerView.ItemDecoration来实现Divider
 */

public class RecycleItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Null when the theme defines no list divider, and drawing then relies on paint alone.
     */
    private Drawable divider;

    private int orientation;

    /**
     * Thickness of each strip in pixels. It comes from the divider's intrinsic height unless it is
     * given explicitly.
     */
    private int dividerHeight;

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    /**
     * Only the four-argument constructor sets this. When it is null, only the theme divider is
     * drawn.
     */
    private Paint paint;

    /**
     * Uses the theme's list divider and its height. An orientation of 1 draws the strips right of
     * each item, any other value under it.
     */
    public RecycleItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        dividerHeight = divider != null ? divider.getIntrinsicHeight() : 0;
    }

    /**
     * Strips of dividerHeight pixels filled with dividerColor over the theme's divider.
     */
    public RecycleItemDecoration(Context context, int orientation, int dividerHeight, int dividerColor) {
        this(context, orientation);
        this.dividerHeight = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The strip starts just below the child's bottom margin and spans the padded width.
            // For example, a child ending at 100 with margin 4 and dividerHeight 2 gets a strip
            // from 104 to 106.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            // Painted after the theme divider, so the fill color covers it.
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Works like drawVertical turned sideways: the strip starts right of the child's right
            // margin and spans the padded height.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {

                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Reserves dividerHeight pixels below every item whatever the orientation, and replaces
        // anything super set.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == 1) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }
}
