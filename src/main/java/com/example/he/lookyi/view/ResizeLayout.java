/*
 * Passes every size change of this RelativeLayout, new and old width and height, to one optional
 * listener set through setOnResizeListener.
 */
package com.example.he.lookyi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that reports each change of its size, e.g. when the soft keyboard opens.
 */
public class ResizeLayout extends RelativeLayout {

    private OnResizeListener mListener;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener l) {
        mListener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A later setOnResizeListener replaces the earlier listener; with none set, size changes
        // are handled by the layout alone.
        if (mListener != null) {
            mListener.OnResize(w, h, oldw, oldh);
        }
    }

    public interface OnResizeListener {
        void OnResize(int w, int h, int oldw, int oldh);
    }
}
