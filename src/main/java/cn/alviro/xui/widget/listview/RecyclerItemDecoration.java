/*
 * Adds a divider below each item of a vertical RecyclerView. getItemOffsets reserves height pixels
 * under every child. onDraw paints a rectangle into each reserved gap, inset by the list padding
 * plus margin on both sides.
 */
package cn.alviro.xui.widget.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 纵向列表的分隔线：每一项下方留出height像素，用color填充；左右各缩进margin像素
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
    private final int margin;
    private final int height;
    private final Paint paint = new Paint();

    public RecyclerItemDecoration(Context context, int margin, int height, int color) {
        this.margin = margin;
        this.height = height;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves the space under every item, including the last one, so a divider is drawn after
        // the final row too.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The horizontal extent is the same for every row and is computed once per draw.
        int left = parent.getPaddingLeft() + margin;
        int right = parent.getWidth() - parent.getPaddingRight() - margin;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The divider starts below the child's bottom margin. For example, a child bottom of
            // 200 with margin 8 and height 2 fills y from 208 to 210.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
