// Stand-in for XRecyclerView's LoadingMoreFooter (com.jcodecraeer:xrecyclerview): the row under the list while more
// items load. initView() builds its views; setState takes 0 loading,
// 1 complete (hidden), 2 no more.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingMoreFooter extends LinearLayout {
    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;

    private ProgressBar progressBar;
    private TextView textView;

    public LoadingMoreFooter(Context context) {
        this(context, null);
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        setVisibility(GONE);
    }

    /** Builds the default views: a small spinner and a text. */
    public void initView() {
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        textView = new TextView(getContext());
        addView(progressBar);
        addView(textView);
    }

    public void setState(int state) {
        progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        textView.setText(state == STATE_NOMORE ? "没有更多了" : "正在加载...");
        setVisibility(state == STATE_COMPLETE ? GONE : VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // RecyclerView still measures a hidden row; a hidden footer takes no room.
        if (getVisibility() == GONE) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
