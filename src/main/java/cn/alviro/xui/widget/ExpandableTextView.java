/*
 * Vertical layout of a content TextView and a clickable toggle label. onMeasure first measures the
 * full text, and only when it runs past six lines does it show the toggle and, for collapsed text,
 * measure again clamped to six lines. Expansion is tracked per list position in a static map that
 * holds the text expanded there. Recycled rows therefore restore their state, and new text at the
 * same position starts collapsed. setText must be given the row position; onClick flips the map
 * entry and requests a new layout.
 */
package cn.alviro.xui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Description: 可展开的文本, 超过 COLLAPSED_LINES 行时折叠并显示 全文/收起
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int COLLAPSED_LINES = 6;
    // 列表行会被复用, 展开状态按位置记在所有实例共用的表里; 位置上的文字变了就算未展开
    private static final SparseArray<String> expandedTexts = new SparseArray<>();
    private final TextView contentView;
    private final TextView toggleView;
    private int position;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        // XML 里的 textSize / textColor 给正文用 (属性须按 id 升序)
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        // Sizes are in pixels because getDimension already converts the XML value; without the
        // attribute, the TextView's default size is kept.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(0, contentView.getTextSize()));
        ColorStateList color = a.getColorStateList(1);
        if (color != null) {
            contentView.setTextColor(color);
        }
        a.recycle();
        toggleView = new TextView(context);
        // The toggle color is fixed, unlike the content color, which follows the XML textColor.
        toggleView.setTextColor(0xff576b95);
        toggleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentView.getTextSize());
        toggleView.setOnClickListener(this);
        addView(contentView);
        addView(toggleView);
    }

    public void setText(CharSequence text, int position) {
        this.position = position;
        contentView.setText(text);
        requestLayout();
    }

    private boolean isExpanded() {
        // Expanded only when the stored string equals the current text. For a position with no
        // entry, get returns null and equals is false.
        return contentView.getText().toString().equals(expandedTexts.get(position));
    }

    @Override
    public void onClick(View v) {
        if (isExpanded()) {
            expandedTexts.remove(position);
        } else {
            expandedTexts.put(position, contentView.getText().toString());
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 先量出全文的行数, 超过折叠行数才显示开关
        contentView.setMaxLines(Integer.MAX_VALUE);
        toggleView.setVisibility(GONE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the line count from the unclamped first pass: with seven lines the toggle shows,
        // and with six or fewer it stays hidden.
        if (contentView.getLineCount() > COLLAPSED_LINES) {
            boolean expanded = isExpanded();
            toggleView.setText(expanded ? "收起" : "全文");
            toggleView.setVisibility(VISIBLE);
            if (!expanded) {
                contentView.setMaxLines(COLLAPSED_LINES);
            }
            // A second pass is needed so that the six-line clamp and the now visible toggle are
            // reflected in the measured size.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
