/*
 * A single-line TextView that scrolls its text without end when the text is wider than the view.
 */
package cn.alviro.xui.widget.scroll.marqueen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行跑马灯文字：文字超出宽度时一直循环滚动，不需要获得焦点
 */
public class MarqueeView extends TextView {

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee forever.
        setMarqueeRepeatLimit(-1);
        // The marquee only runs while the view is selected or focused, so selecting it starts
        // scrolling without focus.
        setSelected(true);
    }
}
