package com.example.he.lookyi.utils;

import android.content.Context;

public class ScreenInfoUtil {

    /**
     * Height of the screen in pixels.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
