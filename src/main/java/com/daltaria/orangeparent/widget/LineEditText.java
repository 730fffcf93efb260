/*
 * An EditText for layouts that draws a black underline near its bottom edge, on top of its normal
 * drawing.
 */
package com.daltaria.orangeparent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 下划线
 */
public class LineEditText extends EditText {
    private Paint linePaint = new Paint();

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The line is drawn after super.onDraw, so it sits over the text. It runs 2 pixels above
        // the bottom edge at hairline width, because the Paint keeps its default stroke.
        super.onDraw(canvas);
        //画下划线
        canvas.drawLine(0, getHeight() - 2, getWidth() - 2, getHeight() - 2, linePaint);
    }
}
