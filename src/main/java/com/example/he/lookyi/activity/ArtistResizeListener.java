/*
 * Treats a drop in the homepage root's height as the soft keyboard opening, hands that height to
 * the activity and comment box, and posts a list scroll.
 */
package com.example.he.lookyi.activity;

import com.example.he.lookyi.view.ResizeLayout;

/**
 * 艺人主页弹出键盘时，记下键盘高度并把正在评论的动态滚到评论框上方
 */
class ArtistResizeListener implements ResizeLayout.OnResizeListener {
    final ArtistHomepageActivity activity;

    ArtistResizeListener(ArtistHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnResize(int w, int h, int oldw, int oldh) {
        // The first layout has a zero old size and is skipped.
        if (0 == oldw || 0 == oldh) {
            return;
        }
        if (h < oldh) {
            // For example, a height going from 1800 to 1100 gives 700.
            activity.keyboardHeight = oldh - h;
            activity.commentlayout.setKeyboardHeight(activity.keyboardHeight);
            activity.friends_lv.post(new ArtistResizeScrollRunnable(this));
        }
    }
}
