/*
 * Draws a vertical column of index letters and turns touches on it into letter selections.
 * dispatchTouchEvent maps the touch y to an index into LETTERS and stores it in selectedIndex. It
 * then notifies the listener, updates the optional preview TextView, and invalidates so that
 * onDraw repaints the selected letter in the pressed color. Lifting the finger clears the
 * selection and hides the preview.
 */
package cn.alviro.xui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.alviro.xui.ResourceIds;

/**
 * Description: 字母索引视图
 */
public class LetterIndexSideBar extends View {

    /**
     * A ~ Z 字母列表
     */
    public static String[] LETTERS = new String[]{"A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
    };
    // 字母选择的对应Index
    private int selectedIndex = -1;
    // 画笔
    private Paint paint = new Paint();
    // 用例：显示目标字母的文本框
    private TextView textView;
    // @see OnTouchingLetterChangedListener
    private OnTouchingLetterChangedListener listener;
    // 默认右侧字母字体颜色
    private final int defaultFontColor = 0xff999999;
    // 默认右侧被按下的字母字体颜色
    private final int defaultPressedFontColor = 0xff000000;
    // 默认右侧字母字体大小
    private final int defaultFontSize = 30;
    // 默认右侧被按下的背景色
    private final int defaultPressedBackgroundColor = 0xfffefefe;
    // 右侧字母的字体大小
    private int fontSize;
    // 右侧字母的字体颜色
    private int fontColor;
    // 右侧被按下的字母字体颜色
    private int pressedFontColor;
    // 右侧被按下时的背景色
    private int pressedBackgroundColor;

    public LetterIndexSideBar(Context context) {
        this(context, null);
    }

    public LetterIndexSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the size and colors from the styled attributes, falling back to the defaults above.
     * fontSize is read as a pixel dimension, so the default 30 means 30 px. The TypedArray is
     * recycled once it has been read.
     */
    public LetterIndexSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs,
                ResourceIds.Styleable.xui_letter_index_sidebar_style, defStyleAttr, 0);
        fontSize = ta.getDimensionPixelSize(ResourceIds.Styleable.xui_letter_index_sidebar_style_font_size, defaultFontSize);
        fontColor = ta.getColor(ResourceIds.Styleable.xui_letter_index_sidebar_style_font_color, defaultFontColor);
        pressedFontColor = ta.getColor(ResourceIds.Styleable.xui_letter_index_sidebar_style_pressed_font_color, defaultPressedFontColor);
        pressedBackgroundColor = ta.getColor(ResourceIds.Styleable.xui_letter_index_sidebar_style_pressed_background_color, defaultPressedBackgroundColor);
        ta.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedIndex = selectedIndex;
        final OnTouchingLetterChangedListener listener = this.listener;
        // The letter slot is the touch's fraction of the height times the letter count: with
        // height 540 and y 100, that is 100 / 540 × 27 = 5, i.e. "F". The cast truncates toward
        // zero, so a touch just above the top still gives 0, while larger overshoots fall outside
        // the range checked below.
        final int index = (int) (y / getHeight() * LETTERS.length);

        switch (action) {
            // 触摸松开
            case MotionEvent.ACTION_UP:
                setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                selectedIndex = -1;
                invalidate();
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
                break;
            // 其他
            default:
                setBackgroundDrawable(new ColorDrawable(pressedBackgroundColor));
                // The listener fires only when the slot changes, so moving within one letter does
                // not repeat callbacks.
                if (oldSelectedIndex == index) {
                    break;
                }
                if (index >= 0 && index < LETTERS.length) {
                    if (listener != null) {
                        listener.onLetterSelected(LETTERS[index]);
                    }
                    if (textView != null) {
                        textView.setText(LETTERS[index]);
                        textView.setVisibility(View.VISIBLE);
                    }
                    selectedIndex = index;
                    invalidate();
                }
                break;

        }
        // Every event is consumed, so this view keeps receiving the whole gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();
        int width = getWidth();
        // Integer division gives each letter height / 27 pixels, e.g. 540 / 27 = 20, and letter i
        // is drawn with its baseline at the bottom of its slot, 20 × (i + 1).
        int singleHeight = height / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(fontColor);
            paint.setAntiAlias(true);
            paint.setTextSize(fontSize);
            if (i == selectedIndex) {
                paint.setColor(pressedFontColor);
                paint.setFakeBoldText(true);
            }
            float x = width / 2 - paint.measureText(LETTERS[i]) / 2;
            float y = (singleHeight * i) + singleHeight;
            canvas.drawText(LETTERS[i], x, y,
                    paint);
            // Resetting clears the bold style and the pressed color so they apply only to the
            // selected letter. Color, size and anti-aliasing are therefore set again on each pass.
            paint.reset();
        }

    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * 触摸滑动的回调
     */
    public interface OnTouchingLetterChangedListener {

        public void onLetterSelected(String letter);

    }
}
