/*
 * A ViewPager that swallows an IllegalArgumentException thrown by its own touch handling. The
 * failing event is dropped instead of crashing the app, and every other event goes through the
 * normal pager logic.
 */
package cn.alviro.xui.widget.container;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 页面内可双指缩放的ViewPager：多点触摸时ViewPager可能因pointer index越界抛出异常，这里忽略这次事件
 */
public class MultiTouchViewPager extends ViewPager {

    public MultiTouchViewPager(Context context) {
        super(context);
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Returning false on failure means this one event is neither intercepted nor consumed.
            // Later events are handled as usual.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
