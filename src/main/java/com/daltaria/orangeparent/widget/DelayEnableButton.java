/*
 * A button that disables itself for delayEnableTime milliseconds (5000 by default) after each
 * click, which blocks repeated clicks. Any listener set on it is stored in userClickListener and
 * wrapped by delayClickListener. The wrapper runs the stored listener and then schedules the
 * re-enable on the main thread.
 */
package com.daltaria.orangeparent.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class DelayEnableButton extends Button {
    protected long delayEnableTime = 5000;
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected OnClickListener userClickListener;

    public DelayEnableButton(Context context) {
        super(context);
    }

    public DelayEnableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A listener the layout declared was set before delayClickListener existed: wrap it now.
        if (userClickListener != null) super.setOnClickListener(delayClickListener);
    }

    public DelayEnableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A listener the layout declared was set before delayClickListener existed: wrap it now.
        if (userClickListener != null) super.setOnClickListener(delayClickListener);
    }

    public long getDelayEnableTime() {
        return delayEnableTime;
    }

    public void setDelayEnableTime(long delayEnableTime) {
        // Zero or negative values are ignored, and the previous delay is kept.
        if ( delayEnableTime <= 0 ){
            return ;
        }

        this.delayEnableTime = delayEnableTime;
    }

    protected OnClickListener delayClickListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Drops clicks that arrive while the button is disabled, for example a performClick
            // call during the delay.
            if (!isEnabled()) {
                return;
            }

            if (userClickListener != null) {
                userClickListener.onClick(v);
            }

            // The user listener runs before the button is disabled, so it sees the button still
            // enabled. A click with no user listener still starts the delay.
            setEnabled(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setEnabled(true);
                }
            }, delayEnableTime);
        }
    };

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.userClickListener = listener;
        // The base Button always holds the wrapper, so the delay applies to every listener set
        // through here. Passing null clears only the user part.
        super.setOnClickListener(delayClickListener);
    }


}
