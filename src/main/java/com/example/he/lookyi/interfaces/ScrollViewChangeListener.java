/*
 * Listener for scroll changes on an AbsListView, receiving the view and three integer values.
 */
package com.example.he.lookyi.interfaces;

import android.widget.AbsListView;

public interface ScrollViewChangeListener {
    /**
     * @param newY
     *            为滑动的位置，比如scrollView滑到顶部时，newY为0
     */
    void onScrollChanged(AbsListView view, int newY,int i,int i1);
}
