/*
 * Runnable posted after the keyboard opens on an artist screen. It reads the activity through the
 * listener it holds and scrolls that activity's list so the item at getPosition() + 4 sits above
 * the keyboard.
 */
package com.example.he.lookyi.activity;

import com.example.he.lookyi.utils.DisplayUtils;

class ArtistResizeScrollRunnable implements Runnable {
    final ArtistResizeListener artistResizeListener;

    ArtistResizeScrollRunnable(ArtistResizeListener artistResizeListener) {
        this.artistResizeListener = artistResizeListener;
    }

    @Override
    public void run() {
        // 计算需要向上滚动的距离，公式为：屏幕高度 - 键盘高度 - 状态栏高度 - 40dp
        int distance = DisplayUtils.getHeightPx(artistResizeListener.activity)
                - artistResizeListener.activity.getKeyboardHeight()
                - DisplayUtils.getStatusHeight(artistResizeListener.activity)
                - DisplayUtils.dip2px(artistResizeListener.activity, 40);
        //设置ListView的选中item和距离顶部的距离，不需要滑动
        artistResizeListener.activity.friends_lv.setSelectionFromTop(artistResizeListener.activity.getPosition() + 4, distance);
    }
}
