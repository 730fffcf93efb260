package com.daltaria.orangeparent.widget.wheelview;

/**
 * Told when the user starts and stops dragging a wheel.
 */
public interface OnWheelChangedListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
