/*
 * Classifies each click by timing: a click arriving under 300 ms after the previous one calls
 * onDoubleClick, and any other click calls onSingleClick.
 */
package cn.alviro.xui.event;

import android.view.View;

/**
 * 区分单击与双击的点击事件
 */
public abstract class DoubleClickListener implements View.OnClickListener {
    long lastClickTime = 0;

    public abstract void onSingleClick(View v);

    public abstract void onDoubleClick(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 300) {
            //双击事件
            this.onDoubleClick(v);
        } else {
            //单击事件
            this.onSingleClick(v);
        }
        // Updated on every click, so a rapid triple click yields single, double, double.
        lastClickTime = now;

    }
}
