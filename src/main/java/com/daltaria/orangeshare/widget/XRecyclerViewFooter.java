/*
 * Replaces the stock load-more footer's look with a custom layout, and maps each list state onto a
 * progress bar, a loading text and a "no more" view.
 */
package com.daltaria.orangeshare.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.alviro.xui.resource.ViewFinder;

import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.daltaria.orangeshare.R;

public class XRecyclerViewFooter extends LoadingMoreFooter {
    /**
     * None of these fields have initializers, so the values initView assigns during the base
     * constructor are not reset afterward.
     */
    private ViewFinder viewFinder;
    private View noMoreView;
    private TextView loadingText;
    private ProgressBar loadingProgress;
    public XRecyclerViewFooter(Context context) {
        super(context);
    }

    public XRecyclerViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs from the base constructor: inflates the footer's views into this row and looks them up.
     */
    @Override
    public void initView(){
        // Because this view is passed as the root, the inflated layout is attached to this footer
        // and inflate returns the footer itself, which ViewFinder then searches.
        viewFinder = new ViewFinder(LayoutInflater.from(getContext()).inflate(R.layout.view_recycler_view_footer, this));
        if(viewFinder != null){
            noMoreView = viewFinder.findView(R.id.view_no_more);
            loadingText = viewFinder.findView(R.id.txt_loading);
            loadingProgress = viewFinder.findView(R.id.prb_loading);
        }
    }

    @Override
    public void setState(int state) {
        // LOADING and COMPLETE both show the spinner and loading text and hide the no-more view.
        // NOMORE does the reverse. Any other state leaves the views unchanged. In all three
        // handled states the footer itself stays visible.
        switch (state) {
            case STATE_LOADING:
                loadingProgress.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.VISIBLE);
                loadingText.setText(this.getContext().getText(R.string.loading));
                noMoreView.setVisibility(View.GONE);
                this.setVisibility(View.VISIBLE);
                break;
            case STATE_COMPLETE:
                loadingProgress.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.VISIBLE);
                loadingText.setText(this.getContext().getText(R.string.loading));
                noMoreView.setVisibility(View.GONE);
                this.setVisibility(View.VISIBLE);
                break;
            case STATE_NOMORE:
                loadingText.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                noMoreView.setVisibility(View.VISIBLE);
                this.setVisibility(View.VISIBLE);
                break;
        }

    }
}
