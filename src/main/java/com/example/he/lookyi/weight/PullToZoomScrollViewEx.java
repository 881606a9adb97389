/*
 * Builds a vertical layout inside the ScrollView: a FrameLayout header holding the zoom view
 * beneath the header view, then a content container below it. setHeaderViewSize records the
 * resting height. onTouchEvent measures each move from an anchor y, and while the page is scrolled
 * to the top, a downward pull sets the header to the resting height plus half the pull. On release
 * or cancel the header returns to the resting height. No zoom happens until setHeaderViewSize has
 * given a height above 0.
 */
package com.example.he.lookyi.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A ScrollView with a header on top of its content. The zoom view fills the header behind the
 * header view; pulling down while the page is at its top makes the header taller, so the zoom
 * view grows with it, and letting go puts it back to its set size.
 */
public class PullToZoomScrollViewEx extends ScrollView {

    private final FrameLayout mHeaderContainer;
    private final LinearLayout mContentContainer;
    private View mZoomView;
    private View mHeaderView;
    private int mHeaderHeight;
    /**
     * -1 means there is no anchor yet, and the next move takes its own y as the anchor.
     */
    private float mLastY = -1;
    private boolean mZooming;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = new FrameLayout(context);
        mContentContainer = new LinearLayout(context);
        mContentContainer.setOrientation(LinearLayout.VERTICAL);
        root.addView(mHeaderContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(mContentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setHeaderViewSize(int width, int height) {
        // Base of every pull and the height restored on release. While it is 0, the touch code
        // never zooms.
        mHeaderHeight = height;
        mHeaderContainer.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    public void setZoomView(View zoomView) {
        if (mZoomView != null) {
            mHeaderContainer.removeView(mZoomView);
        }
        mZoomView = zoomView;
        // Index 0 keeps the zoom view beneath the header view in the FrameLayout's drawing order,
        // whichever of the two is set first.
        mHeaderContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setHeaderView(View headerView) {
        if (mHeaderView != null) {
            mHeaderContainer.removeView(mHeaderView);
        }
        mHeaderView = headerView;
        mHeaderContainer.addView(headerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScrollContentView(View contentView) {
        mContentContainer.removeAllViews();
        mContentContainer.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY < 0) {
                    mLastY = ev.getY();
                }
                // The anchor is not moved while zooming, so pull is the total distance from it.
                // Example: a resting height of 300 with the finger 200 px below the anchor gives
                // 300 + 100 = 400.
                float pull = ev.getY() - mLastY;
                // mZooming keeps this branch open when the finger comes back above the anchor.
                // Pull is then 0 or less, so the header is set to the resting height, mZooming
                // turns false and the move falls through to the ScrollView.
                if (mHeaderHeight > 0 && getScrollY() == 0 && (pull > 0 || mZooming)) {
                    mZooming = pull > 0;
                    setHeaderHeight(mHeaderHeight + (int) (Math.max(pull, 0) / 2));
                    if (mZooming) {
                        // Consuming the move keeps the ScrollView from scrolling while the header
                        // is being stretched.
                        return true;
                    }
                } else {
                    // Outside a zoom the anchor follows the finger, so a later pull counts only
                    // from the last move before the page reached its top.
                    mLastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mZooming) {
                    mZooming = false;
                    // Snaps straight back to the resting height; no animation is run.
                    setHeaderHeight(mHeaderHeight);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Reuses the container's existing layout params, so the width passed to setHeaderViewSize is
     * kept and only the height changes.
     */
    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        lp.height = height;
        mHeaderContainer.setLayoutParams(lp);
    }
}
