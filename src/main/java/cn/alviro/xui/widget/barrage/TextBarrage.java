/*
 * Draws one line of white text with a black shadow as a barrage item. Its width is the measured
 * text and its height the font spacing, so the base Barrage can place and move it. draw uses the
 * inherited x and y as the drawText origin, where y is the text baseline.
 */
package cn.alviro.xui.widget.barrage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 文字弹幕：白字黑色阴影，从startX（通常是弹幕视图的宽度，即右边界）出发
 */
public class TextBarrage extends Barrage {
    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextBarrage(Context context, String text, int startX) {
        // The base class receives startX and 2 dp converted to pixels, e.g. 4 on a screen with
        // density 2.
        super(startX, 2 * context.getResources().getDisplayMetrics().density);
        this.text = text;
        float density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(16 * density);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2 * density, 0, 0, Color.BLACK);
    }

    @Override
    public float getWidth() {
        return paint.measureText(text);
    }

    @Override
    public float getHeight() {
        // Uses font spacing rather than text bounds, so every text item gets the same line height
        // whatever characters it holds.
        return paint.getFontSpacing();
    }

    @Override
    protected void draw(Canvas canvas) {
        canvas.drawText(text, x, y, paint);
    }
}
