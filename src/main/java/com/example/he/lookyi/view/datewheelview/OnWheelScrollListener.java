/*
 * Callbacks fired when a date wheel starts and stops scrolling.
 */
package com.example.he.lookyi.view.datewheelview;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
