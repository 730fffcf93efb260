/*
 * A ring progress view. onDraw first draws a full grey track, then a coloured arc for the fraction
 * progress/maxProgress, starting at the top and running clockwise. Both paints share a stroke of 4
 * dp. Each setter stores its value and invalidates, so the next draw picks it up.
 */
package cn.alviro.xui.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：灰色底环上从顶部顺时针画出progress/maxProgress的橙色弧，默认最大值100
 */
public class CircleProgressView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxProgress = 100;
    /**
     * Not clamped when set; onDraw caps it at maxProgress.
     */
    private int progress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp in pixels, e.g. 12 on a density-3 screen, shared by the track and the arc.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0xFFE5E5E5);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(0xFFF07B22);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the oval by half the stroke, because the stroke is centred on the path. This
        // keeps the ring inside the padded area.
        float half = trackPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // A max of 0 or less skips the arc and also avoids dividing by zero.
        if (maxProgress > 0) {
            // An angle of -90 is the top of the ring. Progress 25 of 100 sweeps 90 degrees, ending
            // at the right. Progress above max draws a full ring.
            canvas.drawArc(oval, -90, 360f * Math.min(progress, maxProgress) / maxProgress, false, progressPaint);
        }
    }
}
