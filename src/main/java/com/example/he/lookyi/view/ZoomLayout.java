package com.example.he.lookyi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.LinearLayout;

/**
 * A layout whose content can be pinched to zoom (1x to 4x around the fingers) once init() has
 * run. AndTranslation() puts the content back to its own size and place, so that drawing the
 * layout into a bitmap gives the whole card unzoomed.
 */
public class ZoomLayout extends LinearLayout {

    private static final float MAX_SCALE = 4f;

    private ScaleGestureDetector detector;
    private float scale = 1f;
    private float tx;
    private float ty;

    public ZoomLayout(Context context) {
        super(context);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context) {
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float next = Math.max(1f, Math.min(MAX_SCALE, scale * d.getScaleFactor()));
                float f = next / scale;
                // Keep the point under the fingers where it is.
                tx = d.getFocusX() - f * (d.getFocusX() - tx);
                ty = d.getFocusY() - f * (d.getFocusY() - ty);
                scale = next;
                if (scale == 1f) {
                    tx = 0;
                    ty = 0;
                }
                invalidate();
                return true;
            }
        });
    }

    public void AndTranslation(Context context) {
        scale = 1f;
        tx = 0;
        ty = 0;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (detector != null) {
            detector.onTouchEvent(ev);
            if (ev.getPointerCount() > 1 || detector.isInProgress()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(tx, ty);
        canvas.scale(scale, scale);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
