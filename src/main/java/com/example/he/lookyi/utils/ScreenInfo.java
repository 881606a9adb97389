package com.example.he.lookyi.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen's height in pixels, read when it is made.
 */
public class ScreenInfo {

    private final int height;

    public ScreenInfo(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
    }

    public int getHeight() {
        return height;
    }
}
