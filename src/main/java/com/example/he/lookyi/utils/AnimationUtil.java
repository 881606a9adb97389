/*
 * Factory for two one-second TranslateAnimations that slide a view vertically by its own height.
 * One moves the view from its place down out of view, and the other moves it from one height below
 * back into place. Each call returns a new animation object.
 */
package com.example.he.lookyi.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

    private static final String TAG=AnimationUtil.class.getSimpleName();

    /**
     * 将界面中的view移动到可见区域外
     */
    public static TranslateAnimation moveToViewBottom() {
        // RELATIVE_TO_SELF values are fractions of the view's own size, so a 200px-tall view ends
        // 200px lower, while X stays at 0.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        // Duration is in milliseconds, so 1000 means the slide takes one second.
        mHiddenAction.setDuration(1000);
        return mHiddenAction;
    }

    /**
     * 将界面中的移动到可见区域
     */
    public static TranslateAnimation moveToViewLocation() {
        // Starts at 1.0 (one full height below) and ends at 0.0, its laid-out position, reversing
        // moveToViewBottom.
        TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(1000);
        return mShowAction;
    }

}
