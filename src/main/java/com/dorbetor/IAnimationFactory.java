/*
 * Declares the animations a showcase needs: fading a view in or out over a duration with a start
 * or end callback, and moving a showcase target to a screen point.
 */
package com.dorbetor;

import android.graphics.Point;
import android.view.View;

public interface IAnimationFactory {

    public interface AnimationStartListener {
        void onAnimationStart();
    }

    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    public void fadeInView(View targetView, long duration, AnimationStartListener listener);

    public void fadeOutView(View targetView, long duration, final AnimationEndListener listener);

    public void animateTargetToPoint(MaterialShowcaseView target, Point point);
}
