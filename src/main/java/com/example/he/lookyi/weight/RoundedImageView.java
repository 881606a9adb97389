/*
 * Clips the view's drawing to a rounded rectangle the size of the view before ImageView draws its
 * picture. setCornerRadius stores the radius in pixels and requests a redraw, and a radius of 0 or
 * less draws the picture unclipped.
 */
package com.example.he.lookyi.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to a rectangle with rounded corners (radius in px).
 */
public class RoundedImageView extends ImageView {

    private float cornerRadius;
    /**
     * Reset and refilled on each draw, so onDraw allocates no path or rectangle per frame.
     */
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius > 0) {
            rect.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
