package com.example.he.lookyi.utils;

import android.app.Activity;

/**
 * The screen's height in pixels (DisplayUtils.getHeightPx), read when it is made.
 */
public class ScreenInfo {

    private final int height;

    public ScreenInfo(Activity activity) {
        height = DisplayUtils.getHeightPx(activity);
    }

    public int getHeight() {
        return height;
    }
}
