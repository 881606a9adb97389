package com.example.he.lookyi.view.Wheelview;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted(WheelView) method is called
 * when a wheel view is scrolled.
 * <p>The onScrollingFinished(WheelView) method is called
 * when a wheel scrolling has ended.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
