/*
 * A flat progress bar. onDraw fills the whole view with the normal colour, then overlays the left
 * progress/maxProgress share in the progress colour. Each setter invalidates so the change is
 * drawn.
 */
package cn.alviro.xui.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向进度条：底色为normalColor，左侧progress/maxProgress部分为橙色
 */
public class HorizontalProgressBar extends View {
    private final Paint normalPaint = new Paint();
    private final Paint progressPaint = new Paint();
    private int maxProgress = 100;
    private int progress;

    public HorizontalProgressBar(Context context) {
        this(context, null);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalPaint.setColor(0xFFE5E5E5);
        progressPaint.setColor(0xFFF07B22);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setNormalColor(int color) {
        normalPaint.setColor(color);
        invalidate();
    }

    /**
     * Stored as given; values above max are capped when drawing.
     */
    public void setProgressValue(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), normalPaint);
        // A max of 0 or less shows only the background and avoids dividing by zero.
        if (maxProgress > 0) {
            // The filled width is the view width times the capped ratio, e.g. 30 of 100 on a
            // 300-pixel bar fills 90 pixels. The float cast keeps the division from truncating.
            canvas.drawRect(0, 0, getWidth() * Math.min(progress, maxProgress) / (float) maxProgress, getHeight(), progressPaint);
        }
    }
}
