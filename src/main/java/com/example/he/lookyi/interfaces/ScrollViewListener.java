/*
 * Listener called with the new and previous vertical scroll positions as two integers.
 */
package com.example.he.lookyi.interfaces;

public interface ScrollViewListener {
    /**
     * @param newY
     *            为滑动的位置，比如scrollView滑到顶部时，newY为0
     */
    void onScrollChanged(int newY, int oldY);
}
